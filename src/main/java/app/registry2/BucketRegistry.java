/*
 * Groups ResourceDecoder registrations into named buckets and answers lookups by data class and
 * resource class. Lookups walk bucketPriority in order and, within each bucket, the entries in
 * registration order, so results are sorted by bucket priority first and by registration second.
 * Registering into an unseen bucket appends that bucket to the end of the priority list, and
 * setBucketPriorityList reorders the known buckets.
 */
package app.registry2;

import androidx.annotation.NonNull;

import load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketRegistry {
    // 先进先去服务，匹配不上，进入下一轮。即FIFO 队列（同桶中先定义的先使用）
    public final List<String> bucketPriority = new ArrayList<>();
    /**
     * Keyed by bucket name; each list holds its entries in the order they were registered.
     */
    public final Map<String, List<BucketEntry<?,?>>> buckets = new HashMap<>();

    public synchronized <T, R> void register(String bucket, ResourceDecoder<T, R> encoder,
            Class<T> dataClass, Class<R> resourceClass) {
        // getBucket creates the bucket and its priority slot on first use.
        getBucket(bucket).add(new BucketEntry<>(dataClass, resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<ResourceDecoder<T, R>> getEncoders(
            Class<T> dataClass, Class<R> resourceClass) {
        // Collects every matching decoder, not just the first; an empty list means that no
        // registration fits.
        List<ResourceDecoder<T, R>> encoders = new ArrayList<>();
        for (String bucket : bucketPriority) {
            List<BucketEntry<?, ?>> entries = buckets.get(bucket);
            if (entries == null) {
                continue;
            }
            for (BucketEntry<?, ?> entry : entries) {
                if (entry.matches(dataClass, resourceClass)) {
                    encoders.add((ResourceDecoder<T, R>) entry.factory);
                }
            }
        }

        return encoders;
    }

    // 获取桶，如果没有则创建，并添加到数据列表
    public final synchronized List<BucketEntry<?, ?>> getBucket(String bucket) {
        if (!bucketPriority.contains(bucket)) {
            bucketPriority.add(bucket);
        }
        List<BucketEntry<?, ?>> entries = buckets.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            buckets.put(bucket, entries);
        }
        return entries;
    }

    @SuppressWarnings("unchecked")
    public synchronized <Data, TResource> List<Class<TResource>> getResourceClasses(
            Class<Data> dataClass, Class<TResource> resourceClass) {
        List<Class<TResource>> resourceClasses = new ArrayList<>();
        for (String bucket : bucketPriority) {
            List<BucketEntry<?, ?>> entries = buckets.get(bucket);
            if (entries == null) {
                continue;
            }
            for (BucketEntry<?, ?> entry : entries) {
                if (entry.matches(dataClass, resourceClass) && !resourceClasses.contains(
                        (Class<TResource>) entry.resourceClass)) {
                    resourceClasses.add((Class<TResource>) entry.resourceClass);
                }
            }
        }
        return resourceClasses;
    }

    public synchronized void setBucketPriorityList(@NonNull List<String> buckets) {
        List<String> previousPriorities = new ArrayList<>(bucketPriority);
        // 清理优先级列表，并添加 传入的 桶排序
        bucketPriority.clear();
        for (String bucket : buckets) {
            bucketPriority.add(bucket);
        }
        // 再次添加注册表中存在桶排序，但 传入的 桶排序不包含的值
        for (String bucket : previousPriorities) {
            // Buckets in the argument keep the caller's order, and those left out follow after
            // them in their earlier relative order.
            if (!buckets.contains(bucket)) {
                bucketPriority.add(bucket);
            }
        }
    }

    public static class BucketEntry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> factory;

        public BucketEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        /**
         * Matches when the entry's data class is the requested one or a supertype of it, and the
         * entry's resource class is the requested one or a subtype of it. Example: an entry for
         * (InputStream, Bitmap) matches a request for (FileInputStream, Object) but not one for
         * (Object, Bitmap).
         */
        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}

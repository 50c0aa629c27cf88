/*
 * Calls GoodsPresenter.loadGoodsByStore for store "s1", page 1 of size 10 with sort 1, against a
 * signed-in StandInServer. The callback collects names from onRecords until finish sets a flag.
 * The test then checks the three names in the order the doc comment describes as rising price.
 */
package app.shop;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByStoreParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsPresenterTest {

    /** A live's goods picker pages one store's goods, here by rising price. */
    @Test
    public void loadsOneStoresGoods() throws Exception {
        SignedIn.toServer();
        List<String> names = new ArrayList<>();
        // A one-element array, because the anonymous callback cannot assign a captured local
        // boolean but can change an array cell.
        boolean[] finished = {false};
        GoodsByStoreParam param = new GoodsByStoreParam();
        param.setId("s1");
        param.setPageNum(1);
        param.setPageSize(10);
        // Sort 1 is the ordering the expected name list is written in.
        param.setSort(1);
        new GoodsPresenter(ApplicationProvider.getApplicationContext(), new GoodsPresenter.GoodsCallback() {
            @Override
            public void onGoods(Goods goods) {
            }

            @Override
            public void onRecords(List<Goods> goods) {
                goods.forEach(g -> names.add(g.getName()));
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                finished[0] = true;
            }
        }).loadGoodsByStore(param);
        Await.until(() -> finished[0]);
        // Exact list equality also fails if any extra goods were delivered or the names came in
        // another order.
        assertEquals(List.of("纪念徽章", "手工茶叶", "地方特产礼盒"), names);
    }
}

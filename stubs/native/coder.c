/*
 * Stand-in for the native library coder-lib (com.selveno.bdcoder.Coder), which can't be had.
 * It hides nothing: the AES and RSA "encoders" and "decoders" hand their text back unchanged,
 * and a signature is the hex FNV-1a 64-bit hash of the signed text.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring same(JNIEnv *env, jstring content) {
    if (content == NULL) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, content, NULL);
    jstring out = (*env)->NewStringUTF(env, s);
    (*env)->ReleaseStringUTFChars(env, content, s);
    return out;
}

static jstring hash(JNIEnv *env, jstring content) {
    if (content == NULL) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, content, NULL);
    unsigned long long h = 1469598103934665603ULL;
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) {
        h ^= *p;
        h *= 1099511628211ULL;
    }
    (*env)->ReleaseStringUTFChars(env, content, s);
    char buf[17];
    snprintf(buf, sizeof buf, "%016llx", h);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_aesEncoder(JNIEnv *env, jclass c, jstring content, jstring key) { return same(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_aesDecoder(JNIEnv *env, jclass c, jstring content, jstring key) { return same(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_rsaEncoder(JNIEnv *env, jclass c, jstring content) { return same(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_rsaDecoder(JNIEnv *env, jclass c, jstring content) { return same(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_rsaLiveDecoder(JNIEnv *env, jclass c, jstring content, jint type) { return same(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_sign(JNIEnv *env, jclass c, jstring content) { return hash(env, content); }
JNIEXPORT jstring JNICALL Java_com_selveno_bdcoder_Coder_liveSign(JNIEnv *env, jclass c, jstring content) { return hash(env, content); }

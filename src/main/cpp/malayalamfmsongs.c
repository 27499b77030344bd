/*
 * MainActivity's native methods. Each hands back a setting from the environment, which the build
 * sets for the tests and the start; the library itself holds no values.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_dravedex_malayalamfmsongs_MainActivity_string(JNIEnv *env, jclass cls) {
    return setting(env, "FMRADIO_KEY");
}

JNIEXPORT jstring JNICALL Java_com_dravedex_malayalamfmsongs_MainActivity_string2(JNIEnv *env, jobject self) {
    return setting(env, "FMRADIO_AGENT");
}

JNIEXPORT jstring JNICALL Java_com_dravedex_malayalamfmsongs_MainActivity_string3(JNIEnv *env, jclass cls) {
    return setting(env, "FMRADIO_PRIMARY_URL");
}

JNIEXPORT jstring JNICALL Java_com_dravedex_malayalamfmsongs_MainActivity_string4(JNIEnv *env, jclass cls) {
    return setting(env, "FMRADIO_FALLBACK_URL");
}

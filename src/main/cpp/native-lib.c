#include <jni.h>

/* The config server's base URL in the encoded form that AdsManager.saveBaseUrlFromEncoded reads.
 * It names the replacement server of stubs/ on this machine. */
JNIEXPORT jstring JNICALL
Java_com_prisavan_tiptoplivevideocall_SplashActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "aatHdRx0wceDkorvsLl2wxjvuYw2eFfsfaeGi9ezkdfDwolxrOiDxAx4lMwCl8l=");
}

/*
 * Stand-in for the app's native library native-lib, which is not in the sources. Its two functions
 * answer where the cross-promotion stand-in server (stubs/appsserver) runs on this machine:
 * http://127.0.0.1:<port>/, the port read from the system property apps.server.port (default
 * 8089), and the path of the app images under it. Built by gcc during the Maven build (pom.xml).
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_cynovik_lyricsvideo_ringtone_appliction_AppController_stringFromJNIServerPath(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring port = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "apps.server.port"), (*env)->NewStringUTF(env, "8089"));
    const char *chars = (*env)->GetStringUTFChars(env, port, NULL);
    char address[64];
    snprintf(address, sizeof address, "http://127.0.0.1:%s/", chars);
    (*env)->ReleaseStringUTFChars(env, port, chars);
    return (*env)->NewStringUTF(env, address);
}

JNIEXPORT jstring JNICALL
Java_cynovik_lyricsvideo_ringtone_appliction_AppController_stringFromJNIJsonImagePath(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "images/");
}

/*
 * Stand-in for the test C++ client behind mmc.client.NativeClient (the native library
 * the JNI round-trip tester talked to, which cannot be had).  It keeps each value handed
 * across the JNI as the CDL byte stream NativeClient serializes it to, in a numbered slot,
 * and hands a copy back on request; it does not rebuild the values as C++ objects.
 * Built with the other stubs/native files into libmmcnative.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

struct slot {
    jint number;
    jsize length;
    jbyte *bytes;
    struct slot *next;
};

static struct slot *slots = NULL;

static struct slot *find_slot(jint number)
{
    struct slot *s;
    for (s = slots; s != NULL; s = s->next) {
        if (s->number == number) {
            return s;
        }
    }
    return NULL;
}

JNIEXPORT void JNICALL
Java_mmc_client_NativeClient_native_1store(JNIEnv *env, jclass cls, jint number, jbyteArray bytes)
{
    jsize length = (*env)->GetArrayLength(env, bytes);
    jbyte *copy = malloc(length > 0 ? length : 1);
    struct slot *s;

    if (copy == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native slot");
        return;
    }
    (*env)->GetByteArrayRegion(env, bytes, 0, length, copy);

    s = find_slot(number);
    if (s == NULL) {
        s = malloc(sizeof *s);
        if (s == NULL) {
            free(copy);
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native slot");
            return;
        }
        s->number = number;
        s->next = slots;
        slots = s;
    } else {
        free(s->bytes);
    }
    s->length = length;
    s->bytes = copy;
}

JNIEXPORT jbyteArray JNICALL
Java_mmc_client_NativeClient_native_1fetch(JNIEnv *env, jclass cls, jint number)
{
    struct slot *s = find_slot(number);
    jbyteArray result;

    if (s == NULL) {
        return NULL;
    }
    result = (*env)->NewByteArray(env, s->length);
    if (result != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, s->length, s->bytes);
    }
    return result;
}

/*
 * Stand-in for the device's native libraries that the media and login code load with
 * System.loadLibrary (rtmpplayer, TRAE_QT, AudioEngine, recordfilejni, wtecdh): the RTMP player,
 * the audio engine, the MP4 header tool and the QQ login SDK's ECDH library are not part of this
 * project and can't be had here. The build compiles this file
 * once per library name (see pom.xml, execution "native-stand-ins") so that the project's own
 * loads succeed on the host.
 *
 * Built with -DSTUB_CLASS=<class>: on load, every native method that the class declares is bound
 * to a plain body that does nothing and answers 0, false or null (no stream, no engine).
 * Built with -DRECORD_FILE: RecordFileHelper.swtichMP4Head, which answers 1 ("no need to switch"),
 * so the recorded file stays as the muxer wrote it.
 * Built with neither: wtecdh, the QQ login SDK's ECDH library that WtHelper loads before it builds
 * its helper; the login SDK's stand-in (stubs/oicq) binds no native method, so it holds nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#ifdef RECORD_FILE
JNIEXPORT jint JNICALL Java_com_tencent_common_recorder_RecordFileHelper_swtichMP4Head(
        JNIEnv *env, jobject self, jstring sourcePath, jstring tmpFile) {
    return 1;
}
#endif

#ifdef STUB_CLASS
static void stubVoid(JNIEnv *env, jobject self) {
}

static jint stubInt(JNIEnv *env, jobject self) {
    return 0;
}

static jlong stubLong(JNIEnv *env, jobject self) {
    return 0;
}

static jfloat stubFloat(JNIEnv *env, jobject self) {
    return 0;
}

static jdouble stubDouble(JNIEnv *env, jobject self) {
    return 0;
}

static jobject stubObject(JNIEnv *env, jobject self) {
    return NULL;
}

static jmethodID classGetName, classIsPrimitive, classIsArray;

/* Appends the type descriptor of a java.lang.Class to buf (JNI form: I, [B, Ljava/lang/String;). */
static void appendDescriptor(JNIEnv *env, jobject type, char *buf, size_t size) {
    jstring name = (*env)->CallObjectMethod(env, type, classGetName);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    size_t len = strlen(buf);
    if ((*env)->CallBooleanMethod(env, type, classIsPrimitive)) {
        static const char *names[] = {"void", "boolean", "byte", "char", "short", "int", "long", "float", "double"};
        static const char codes[] = "VZBCSIJFD";
        for (int i = 0; i < 9; i++) {
            if (strcmp(chars, names[i]) == 0 && len + 1 < size) {
                buf[len++] = codes[i];
                buf[len] = 0;
            }
        }
    } else {
        int array = (*env)->CallBooleanMethod(env, type, classIsArray);
        if (!array && len + 1 < size) {
            buf[len++] = 'L';
        }
        for (const char *c = chars; *c && len + 1 < size; c++) {
            buf[len++] = *c == '.' ? '/' : *c;
        }
        if (!array && len + 1 < size) {
            buf[len++] = ';';
        }
        buf[len] = 0;
    }
    (*env)->ReleaseStringUTFChars(env, name, chars);
    (*env)->DeleteLocalRef(env, name);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass target = (*env)->FindClass(env, STUB_CLASS);
    if (target == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_VERSION_1_6;
    }
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    classGetName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
    classIsPrimitive = (*env)->GetMethodID(env, classClass, "isPrimitive", "()Z");
    classIsArray = (*env)->GetMethodID(env, classClass, "isArray", "()Z");
    jmethodID getMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
    jmethodID getParams = (*env)->GetMethodID(env, methodClass, "getParameterTypes", "()[Ljava/lang/Class;");
    jmethodID getReturn = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");

    jobjectArray methods = (*env)->CallObjectMethod(env, target, getMethods);
    jsize count = (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (((*env)->CallIntMethod(env, method, getModifiers) & 0x100) == 0) { /* Modifier.NATIVE */
            (*env)->DeleteLocalRef(env, method);
            continue;
        }
        char signature[1024] = "(";
        jobjectArray params = (*env)->CallObjectMethod(env, method, getParams);
        for (jsize p = 0; p < (*env)->GetArrayLength(env, params); p++) {
            jobject param = (*env)->GetObjectArrayElement(env, params, p);
            appendDescriptor(env, param, signature, sizeof(signature));
            (*env)->DeleteLocalRef(env, param);
        }
        strncat(signature, ")", sizeof(signature) - strlen(signature) - 1);
        jobject returnType = (*env)->CallObjectMethod(env, method, getReturn);
        appendDescriptor(env, returnType, signature, sizeof(signature));
        char code = signature[strlen(signature) - 1];
        if (signature[strlen(signature) - 2] != ')' || code == ';') {
            code = 'L';
        }
        void *body;
        switch (code) {
            case 'V': body = (void *) stubVoid; break;
            case 'J': body = (void *) stubLong; break;
            case 'F': body = (void *) stubFloat; break;
            case 'D': body = (void *) stubDouble; break;
            case 'L': body = (void *) stubObject; break;
            default: body = (void *) stubInt; break;
        }
        jstring name = (*env)->CallObjectMethod(env, method, getName);
        const char *nameChars = (*env)->GetStringUTFChars(env, name, NULL);
        JNINativeMethod binding = {(char *) nameChars, signature, body};
        (*env)->RegisterNatives(env, target, &binding, 1);
        (*env)->ReleaseStringUTFChars(env, name, nameChars);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, returnType);
        (*env)->DeleteLocalRef(env, params);
        (*env)->DeleteLocalRef(env, method);
    }
    return JNI_VERSION_1_6;
}
#endif

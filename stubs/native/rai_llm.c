/* Stand-in for the app's on-device engine library (librai-llm.so: llama.cpp behind NativeLlama's JNI
   functions), which can't be had here. Built by the build with gcc for this machine. It holds the
   external functions com.ixrovio.rai.llm.NativeLlama declares and answers in the forms NativeLlama
   reads: nativeLoad checks the model file the download stored and returns "" or an error, nativeStart
   takes the prompt (role, text, role, text …) and returns "" or an error, nativeNext hands back the
   answer to the prompt's last user turn ("You said: …") a word at a time and then "", which ends
   NativeLlama.generate, and nativeStats answers the JSON NativeLlama.parseStats reads. No model runs. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *model_path;      /* the loaded model file, NULL when none */
static long long model_bytes;
static int n_ctx, n_threads;
static char *answer;          /* the run's answer, handed out from pos */
static size_t answer_len, pos;
static jlong run_handle;      /* the running generation, 0 when none */
static int max_tokens, prompt_tokens, generated;
static long long start_ms, first_ms, end_ms;

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* A Java string from UTF-8 bytes (NewStringUTF takes modified UTF-8, which differs beyond the BMP). */
static jstring utf8(JNIEnv *env, const char *s, size_t n) {
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) n, (const jbyte *) s);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, cls, ctor, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static int count_words(const char *s, size_t n) {
    int words = 0, in = 0;
    for (size_t i = 0; i < n; i++) {
        int space = s[i] == ' ' || s[i] == '\n' || s[i] == '\t';
        if (!space && !in) words++;
        in = !space;
    }
    return words;
}

static void end_run(void) {
    if (run_handle && !end_ms) end_ms = now_ms();
    run_handle = 0;
    free(answer);
    answer = NULL;
    answer_len = pos = 0;
}

JNIEXPORT jboolean JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeInit(JNIEnv *env, jobject self, jstring dir, jobjectArray libs) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeLoad(JNIEnv *env, jobject self, jstring path, jint ctx, jint threads) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char error[1024] = "";
    struct stat st;
    FILE *f = fopen(p, "rb");
    if (f == NULL || stat(p, &st) != 0) snprintf(error, sizeof error, "Could not open the model file %s.", p);
    else if (st.st_size == 0) snprintf(error, sizeof error, "The model file %s is empty.", p);
    if (f) fclose(f);
    pthread_mutex_lock(&lock);
    end_run();
    free(model_path);
    model_path = error[0] ? NULL : strdup(p);
    model_bytes = error[0] ? 0 : (long long) st.st_size;
    n_ctx = ctx;
    n_threads = threads;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return (*env)->NewStringUTF(env, error);
}

JNIEXPORT jstring JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeStart(JNIEnv *env, jobject self, jlong handle,
        jobjectArray prompt, jobjectArray images, jboolean thinking, jint maxTokens, jfloat temp, jfloat topP,
        jint topK, jfloat minP, jfloat repeat, jfloat presence) {
    pthread_mutex_lock(&lock);
    end_run();
    if (model_path == NULL) {
        pthread_mutex_unlock(&lock);
        return (*env)->NewStringUTF(env, "No model is loaded.");
    }
    /* The prompt is role, text, role, text …: the answer is to the last user turn. */
    jsize n = (*env)->GetArrayLength(env, prompt);
    const char *said = "";
    jsize said_len = 0;
    jbyteArray said_array = NULL;
    jbyte *said_bytes = NULL;
    prompt_tokens = 0;
    for (jsize i = 0; i + 1 < n; i += 2) {
        jbyteArray role = (jbyteArray) (*env)->GetObjectArrayElement(env, prompt, i);
        jbyteArray text = (jbyteArray) (*env)->GetObjectArrayElement(env, prompt, i + 1);
        jsize role_len = (*env)->GetArrayLength(env, role), text_len = (*env)->GetArrayLength(env, text);
        jbyte *r = (*env)->GetByteArrayElements(env, role, NULL);
        jbyte *t = (*env)->GetByteArrayElements(env, text, NULL);
        prompt_tokens += count_words((const char *) t, (size_t) text_len);
        if (role_len == 4 && memcmp(r, "user", 4) == 0) {
            if (said_bytes) (*env)->ReleaseByteArrayElements(env, said_array, said_bytes, JNI_ABORT);
            said_array = text;
            said_bytes = (*env)->GetByteArrayElements(env, text, NULL);
            said = (const char *) said_bytes;
            said_len = text_len;
        }
        (*env)->ReleaseByteArrayElements(env, role, r, JNI_ABORT);
        (*env)->ReleaseByteArrayElements(env, text, t, JNI_ABORT);
    }
    const char *lead = "You said: ";
    answer_len = strlen(lead) + (size_t) said_len;
    answer = malloc(answer_len + 1);
    memcpy(answer, lead, strlen(lead));
    memcpy(answer + strlen(lead), said, (size_t) said_len);
    answer[answer_len] = 0;
    if (said_bytes) (*env)->ReleaseByteArrayElements(env, said_array, said_bytes, JNI_ABORT);
    pos = 0;
    run_handle = handle;
    max_tokens = maxTokens;
    generated = 0;
    start_ms = now_ms();
    first_ms = end_ms = 0;
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, "");
}

/* The next word of the answer with the spaces after it; "" once it is all handed out, stopped or at maxTokens. */
JNIEXPORT jstring JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeNext(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (!run_handle || pos >= answer_len || (max_tokens > 0 && generated >= max_tokens)) {
        end_run();
        pthread_mutex_unlock(&lock);
        return (*env)->NewStringUTF(env, "");
    }
    size_t from = pos;
    while (pos < answer_len && answer[pos] != ' ') pos++;
    while (pos < answer_len && answer[pos] == ' ') pos++;
    generated++;
    if (!first_ms) first_ms = now_ms();
    jstring piece = utf8(env, answer + from, pos - from);
    pthread_mutex_unlock(&lock);
    return piece;
}

/* Text put into the running generation (a thinking run's closing words): taken only while one runs. */
JNIEXPORT jboolean JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeInject(JNIEnv *env, jobject self, jbyteArray data) {
    pthread_mutex_lock(&lock);
    jboolean running = run_handle != 0;
    if (running) prompt_tokens += (*env)->GetArrayLength(env, data) > 0;
    pthread_mutex_unlock(&lock);
    return running;
}

JNIEXPORT jstring JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeStats(JNIEnv *env, jobject self) {
    char json[256];
    pthread_mutex_lock(&lock);
    long long first = first_ms ? first_ms : start_ms;
    long long last = end_ms ? end_ms : now_ms();
    snprintf(json, sizeof json, "{\"promptTokens\":%d,\"reusedTokens\":0,\"generatedTokens\":%d,\"promptMs\":%lld,\"genMs\":%lld}",
             prompt_tokens, generated, start_ms ? first - start_ms : 0, start_ms ? last - first : 0);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jstring JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeInfo(JNIEnv *env, jobject self) {
    char json[1400];
    pthread_mutex_lock(&lock);
    snprintf(json, sizeof json, "{\"model\":\"%.1024s\",\"bytes\":%lld,\"nCtx\":%d,\"nThreads\":%d}",
             model_path ? model_path : "", model_bytes, n_ctx, n_threads);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, json);
}

/* Stops the generation [handle] names, if it is the one running. */
JNIEXPORT void JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeStop(JNIEnv *env, jobject self, jlong handle) {
    pthread_mutex_lock(&lock);
    if (run_handle == handle) end_run();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_ixrovio_rai_llm_NativeLlama_nativeUnload(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    end_run();
    free(model_path);
    model_path = NULL;
    model_bytes = 0;
    pthread_mutex_unlock(&lock);
}

/*
 * JNI side of yuku.lamelib.LameLib: each native is a thin call into libmp3lame (lame.h).
 * The handle passed to Java is the lame_global_flags pointer; 0 means lame_init failed.
 * Built by tools/native.sh into liblamelib.so (linked with -lmp3lame).
 */
#include <jni.h>
#include <stdint.h>
#include <lame/lame.h>

#define GF(h) ((lame_global_flags *) (intptr_t) (h))

/* Throws ArrayIndexOutOfBoundsException and returns 1 when [0, need) is not inside the array. */
static int out_of_bounds(JNIEnv *env, jarray array, jlong need, const char *what) {
	if (array == NULL) {
		jclass c = (*env)->FindClass(env, "java/lang/NullPointerException");
		if (c) (*env)->ThrowNew(env, c, what);
		return 1;
	}
	if (need < 0 || need > (*env)->GetArrayLength(env, array)) {
		jclass c = (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException");
		if (c) (*env)->ThrowNew(env, c, what);
		return 1;
	}
	return 0;
}

JNIEXPORT jlong JNICALL Java_yuku_lamelib_LameLib_lame_1init(JNIEnv *env, jclass cls) {
	return (jlong) (intptr_t) lame_init();
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1close(JNIEnv *env, jclass cls, jlong gf) {
	if (!gf) return -1;
	return lame_close(GF(gf));
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1init_1params(JNIEnv *env, jclass cls, jlong gf) {
	if (!gf) return -1;
	return lame_init_params(GF(gf));
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1set_1brate(JNIEnv *env, jclass cls, jlong gf, jint brate) {
	if (!gf) return -1;
	return lame_set_brate(GF(gf), brate);
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1set_1in_1samplerate(JNIEnv *env, jclass cls, jlong gf, jint rate) {
	if (!gf) return -1;
	return lame_set_in_samplerate(GF(gf), rate);
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1set_1out_1samplerate(JNIEnv *env, jclass cls, jlong gf, jint rate) {
	if (!gf) return -1;
	return lame_set_out_samplerate(GF(gf), rate);
}

JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1set_1num_1channels(JNIEnv *env, jclass cls, jlong gf, jint n) {
	if (!gf) return -1;
	return lame_set_num_channels(GF(gf), n);
}

/* Returns the number of MP3 bytes written into mp3buf, or a negative lame error code. */
JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1encode_1buffer(JNIEnv *env, jclass cls, jlong gf,
		jshortArray buffer_l, jshortArray buffer_r, jint samples, jbyteArray mp3buf, jint mp3buf_size) {
	if (!gf) return -1;
	if (out_of_bounds(env, buffer_l, samples, "buffer_l shorter than samples")) return -1;
	if (out_of_bounds(env, buffer_r, samples, "buffer_r shorter than samples")) return -1;
	if (out_of_bounds(env, mp3buf, mp3buf_size, "mp3buf shorter than mp3buf_size")) return -1;

	jshort *l = (*env)->GetShortArrayElements(env, buffer_l, NULL);
	/* Mono callers pass the same array for both channels. */
	jshort *r = (*env)->IsSameObject(env, buffer_l, buffer_r) ? l : (*env)->GetShortArrayElements(env, buffer_r, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int ret = -1;
	if (l && r && out) {
		ret = lame_encode_buffer(GF(gf), l, r, samples, (unsigned char *) out, mp3buf_size);
	}
	if (out) (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	if (r && r != l) (*env)->ReleaseShortArrayElements(env, buffer_r, r, JNI_ABORT);
	if (l) (*env)->ReleaseShortArrayElements(env, buffer_l, l, JNI_ABORT);
	return ret;
}

/* num_samples counts samples per channel; pcm holds num_samples * channels shorts, L R L R ... */
JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1encode_1buffer_1interleaved(JNIEnv *env, jclass cls, jlong gf,
		jshortArray pcm, jint num_samples, jbyteArray mp3buf, jint mp3buf_size) {
	if (!gf) return -1;
	int channels = lame_get_num_channels(GF(gf));
	if (channels < 1) channels = 1;
	if (out_of_bounds(env, pcm, (jlong) num_samples * channels, "pcm shorter than num_samples * channels")) return -1;
	if (out_of_bounds(env, mp3buf, mp3buf_size, "mp3buf shorter than mp3buf_size")) return -1;

	jshort *in = (*env)->GetShortArrayElements(env, pcm, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int ret = -1;
	if (in && out) {
		ret = lame_encode_buffer_interleaved(GF(gf), in, num_samples, (unsigned char *) out, mp3buf_size);
	}
	if (out) (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	if (in) (*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
	return ret;
}

/* Writes the last frames (and pads the final one); returns bytes written or a negative error. */
JNIEXPORT jint JNICALL Java_yuku_lamelib_LameLib_lame_1encode_1flush(JNIEnv *env, jclass cls, jlong gf,
		jbyteArray mp3buf, jint size) {
	if (!gf) return -1;
	if (out_of_bounds(env, mp3buf, size, "mp3buf shorter than size")) return -1;
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	if (!out) return -1;
	int ret = lame_encode_flush(GF(gf), (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return ret;
}

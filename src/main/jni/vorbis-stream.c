/*
 * JNI side of yuku.vorbislib.VorbisEncoder: an Ogg Vorbis stream encoder over libvorbisenc,
 * libvorbis and libogg. init writes the three header packets as Ogg pages and hands Java the
 * address of a State; encode_block feeds interleaved 16-bit PCM and returns the Ogg pages that
 * became ready; encode_last ends the stream, returns the final pages and frees the State.
 * Pages that do not fit into the caller's buffer wait in the State and come out on the next call.
 * Built by tools/native.sh into libvorbis-stream.so (linked with -lvorbisenc -lvorbis -logg).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <ogg/ogg.h>
#include <vorbis/codec.h>
#include <vorbis/vorbisenc.h>

typedef struct {
	ogg_stream_state os;
	vorbis_info vi;
	vorbis_comment vc;
	vorbis_dsp_state vd;
	vorbis_block vb;
	int channels;
	/* Ogg bytes produced but not yet handed to Java. */
	unsigned char *pending;
	size_t pending_len, pending_cap;
} State;

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
	jclass c = (*env)->FindClass(env, cls);
	if (c) (*env)->ThrowNew(env, c, msg);
}

static int append(State *s, const unsigned char *p, long n) {
	if (s->pending_len + n > s->pending_cap) {
		size_t cap = s->pending_cap ? s->pending_cap : 65536;
		while (cap < s->pending_len + n) cap *= 2;
		unsigned char *np = realloc(s->pending, cap);
		if (!np) return -1;
		s->pending = np;
		s->pending_cap = cap;
	}
	memcpy(s->pending + s->pending_len, p, n);
	s->pending_len += n;
	return 0;
}

static int append_page(State *s, ogg_page *og) {
	if (append(s, og->header, og->header_len)) return -1;
	return append(s, og->body, og->body_len);
}

/* Runs the analysis on everything written so far and queues each complete Ogg page. */
static int drain(State *s) {
	ogg_packet op;
	ogg_page og;
	while (vorbis_analysis_blockout(&s->vd, &s->vb) == 1) {
		vorbis_analysis(&s->vb, NULL);
		vorbis_bitrate_addblock(&s->vb);
		while (vorbis_bitrate_flushpacket(&s->vd, &op)) {
			ogg_stream_packetin(&s->os, &op);
			while (ogg_stream_pageout(&s->os, &og)) {
				if (append_page(s, &og)) return -1;
			}
		}
	}
	return 0;
}

/* Copies as much pending output as fits into oggOut; returns the number of bytes copied. */
static jint hand_out(JNIEnv *env, State *s, jbyteArray oggOut, jint oggOut_len) {
	jsize cap = (*env)->GetArrayLength(env, oggOut);
	if (oggOut_len < cap) cap = oggOut_len < 0 ? 0 : oggOut_len;
	jint n = s->pending_len < (size_t) cap ? (jint) s->pending_len : cap;
	if (n > 0) {
		(*env)->SetByteArrayRegion(env, oggOut, 0, n, (const jbyte *) s->pending);
		memmove(s->pending, s->pending + n, s->pending_len - n);
		s->pending_len -= n;
	}
	return n;
}

static void free_state(State *s) {
	ogg_stream_clear(&s->os);
	vorbis_block_clear(&s->vb);
	vorbis_dsp_clear(&s->vd);
	vorbis_comment_clear(&s->vc);
	vorbis_info_clear(&s->vi);
	free(s->pending);
	free(s);
}

/*
 * Returns the header length written into oggOut, or a negative value: the libvorbisenc error
 * (OV_EINVAL, OV_EIMPL, OV_EFAULT) for unsupported settings, -1 when oggOut cannot hold the
 * header or memory runs out. native_addr[0] receives the State address (0 on failure).
 */
JNIEXPORT jint JNICALL Java_yuku_vorbislib_VorbisEncoder_init(JNIEnv *env, jobject thiz,
		jint sampleRate, jint channelCount, jfloat quality, jbyteArray oggOut, jint oggOut_len, jlongArray native_addr) {
	if (oggOut == NULL || native_addr == NULL) {
		throw_new(env, "java/lang/NullPointerException", "oggOut and native_addr must not be null");
		return -1;
	}
	jlong zero = 0;
	if ((*env)->GetArrayLength(env, native_addr) < 1) {
		throw_new(env, "java/lang/ArrayIndexOutOfBoundsException", "native_addr needs one element");
		return -1;
	}
	(*env)->SetLongArrayRegion(env, native_addr, 0, 1, &zero);
	if (channelCount < 1 || sampleRate < 1) return OV_EINVAL;

	State *s = calloc(1, sizeof(State));
	if (!s) return -1;
	s->channels = channelCount;

	vorbis_info_init(&s->vi);
	int ret = vorbis_encode_init_vbr(&s->vi, channelCount, sampleRate, quality);
	if (ret) {
		vorbis_info_clear(&s->vi);
		free(s);
		return ret;
	}
	vorbis_comment_init(&s->vc);
	vorbis_analysis_init(&s->vd, &s->vi);
	vorbis_block_init(&s->vd, &s->vb);
	srand((unsigned) time(NULL) ^ (unsigned) (uintptr_t) s);
	ogg_stream_init(&s->os, rand());

	ogg_packet header, header_comm, header_code;
	vorbis_analysis_headerout(&s->vd, &s->vc, &header, &header_comm, &header_code);
	ogg_stream_packetin(&s->os, &header);
	ogg_stream_packetin(&s->os, &header_comm);
	ogg_stream_packetin(&s->os, &header_code);

	/* Flush so that audio data starts on a fresh page, as the Vorbis spec requires. */
	ogg_page og;
	while (ogg_stream_flush(&s->os, &og)) {
		if (append_page(s, &og)) { free_state(s); return -1; }
	}

	jsize cap = (*env)->GetArrayLength(env, oggOut);
	if (oggOut_len < cap) cap = oggOut_len;
	if (s->pending_len > (size_t) (cap < 0 ? 0 : cap)) {
		free_state(s);
		return -1;
	}
	jint n = hand_out(env, s, oggOut, oggOut_len);

	jlong addr = (jlong) (intptr_t) s;
	(*env)->SetLongArrayRegion(env, native_addr, 0, 1, &addr);
	return n;
}

/*
 * Encodes samplesToRead samples per channel taken from input[offset ...] (interleaved,
 * samplesToRead * channels shorts). Returns the number of Ogg bytes written into oggOut.
 */
JNIEXPORT jint JNICALL Java_yuku_vorbislib_VorbisEncoder_encode_1block(JNIEnv *env, jobject thiz, jlong native_addr,
		jshortArray input, jint samplesToRead, jint offset, jbyteArray oggOut, jint oggOut_len) {
	State *s = (State *) (intptr_t) native_addr;
	if (!s) {
		throw_new(env, "java/lang/IllegalStateException", "encoder not initialised");
		return 0;
	}
	if (input == NULL || oggOut == NULL) {
		throw_new(env, "java/lang/NullPointerException", "input and oggOut must not be null");
		return 0;
	}
	jlong need = (jlong) offset + (jlong) samplesToRead * s->channels;
	if (offset < 0 || samplesToRead < 0 || need > (*env)->GetArrayLength(env, input)) {
		throw_new(env, "java/lang/ArrayIndexOutOfBoundsException",
			"input must hold offset + samplesToRead * channels shorts (samplesToRead counts samples per channel)");
		return 0;
	}

	if (samplesToRead > 0) {
		jshort *in = (*env)->GetShortArrayElements(env, input, NULL);
		if (!in) return 0;
		float **buf = vorbis_analysis_buffer(&s->vd, samplesToRead);
		const jshort *p = in + offset;
		const int ch = s->channels;
		for (int i = 0; i < samplesToRead; i++) {
			for (int c = 0; c < ch; c++) {
				buf[c][i] = p[i * ch + c] / 32768.f;
			}
		}
		(*env)->ReleaseShortArrayElements(env, input, in, JNI_ABORT);
		vorbis_analysis_wrote(&s->vd, samplesToRead);
		if (drain(s)) {
			throw_new(env, "java/lang/OutOfMemoryError", "vorbis-stream: no memory for pending output");
			return 0;
		}
	}
	return hand_out(env, s, oggOut, oggOut_len);
}

/*
 * Ends the stream: returns the number of bytes of the last Ogg pages (up to the end-of-stream
 * page) written into oggOut, and frees the encoder; native_addr must not be used afterwards.
 */
JNIEXPORT jint JNICALL Java_yuku_vorbislib_VorbisEncoder_encode_1last(JNIEnv *env, jobject thiz, jlong native_addr,
		jbyteArray oggOut, jint oggOut_len) {
	State *s = (State *) (intptr_t) native_addr;
	if (!s) {
		throw_new(env, "java/lang/IllegalStateException", "encoder not initialised");
		return 0;
	}
	if (oggOut == NULL) {
		throw_new(env, "java/lang/NullPointerException", "oggOut must not be null");
		return 0;
	}
	vorbis_analysis_wrote(&s->vd, 0);
	int err = drain(s);
	/* Whatever the stream still holds (normally nothing after the end-of-stream packet). */
	ogg_page og;
	while (!err && ogg_stream_flush(&s->os, &og)) err = append_page(s, &og);

	jint n = hand_out(env, s, oggOut, oggOut_len);
	size_t lost = s->pending_len;
	free_state(s);
	if (err) {
		throw_new(env, "java/lang/OutOfMemoryError", "vorbis-stream: no memory for pending output");
	} else if (lost) {
		throw_new(env, "java/lang/IllegalArgumentException", "oggOut too small for the end of the stream");
	}
	return n;
}

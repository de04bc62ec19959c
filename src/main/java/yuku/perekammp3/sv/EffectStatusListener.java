/*
 * Logs each enable or disable change of an audio effect under the owner's tag.
 */
package yuku.perekammp3.sv;

import android.media.audiofx.AudioEffect;

import yuku.perekammp3.util.AppLog;

class EffectStatusListener implements AudioEffect.OnEnableStatusChangeListener {
	final AudioEffectsHolder owner;
	/**
	 * Label prefixed to each log line to tell effects apart.
	 */
	final String tag;

	EffectStatusListener(AudioEffectsHolder owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
		AppLog.d(owner.tag, tag + " @@onEnableStatusChange effect=" + effect + " enabled=" + enabled);
	}
}

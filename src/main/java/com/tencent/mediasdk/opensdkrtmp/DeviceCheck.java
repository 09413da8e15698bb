/*
 * Probes the device's "video/avc" media codecs to decide how video can be encoded on it.
 * getCodecsForType builds the codec list that every probe walks, and getCapabilities fetches each
 * codec's capabilities, turning a thrown exception into null. The size and color-format checks
 * then scan that list in order and stop at the first codec that qualifies. isSpecialDevice matches
 * the build's manufacturer, model, product and SDK level against a fixed table, and most matches
 * defer to hasSupportedColorFormat. MIME_TYPE is a mutable static read by all of these probes.
 */
package com.tencent.mediasdk.opensdkrtmp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.tencent.config.AVConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceCheck {
	public static final String TAG = "DeviceCheck";
	/**
	 * Not final: reassigning it changes the type that every probe queries.
	 */
	public static String MIME_TYPE = "video/avc";
	/**
	 * 1920 * 2 = 3840, so isMaxVideoSizeSupported asks for 3840x1920.
	 */
	public static final int MAX_VIDEO_WIDTH = 1920 * 2;
	public static final int MAX_VIDEO_HEIGHT = 1920;

	/**
	 * Returns codecs in MediaCodecList order; an empty list makes every probe below return false
	 * or -1.
	 */
	@SuppressLint("NewApi")
	public static List<MediaCodecInfo> getCodecsForType(String mimeType) {
		List<MediaCodecInfo> list = new ArrayList<MediaCodecInfo>();
		for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; i ++) {
			MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
			// Encoders are skipped, so only non-encoder codecs are kept.
			if (mediaCodecInfo.isEncoder())
				continue;
			// Name matching is case-sensitive, so only the listed spellings of these markers
			// exclude a codec.
			if (mediaCodecInfo.getName().contains(".sw.") || mediaCodecInfo.getName().contains(".SW.")
				|| mediaCodecInfo.getName().contains("google") || mediaCodecInfo.getName().contains("Google") || mediaCodecInfo.getName().contains("GOOGLE"))
				continue;
			String[] types = mediaCodecInfo.getSupportedTypes();
			// A codec is added once for each supported type that matches, ignoring case.
			for (int k = 0; k < types.length; k++) {
				if (types[k].equalsIgnoreCase(mimeType))
					list.add(mediaCodecInfo);
			}
		}
		return list;
	}

	/**
	 * Simply the inverse of the hardware-encode flag in AVConfig.
	 */
	public static boolean isSoftwareEncode() {
		return !AVConfig.isHardwareEncode();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	public static boolean isMaxVideoSizeSupported() {
		List<MediaCodecInfo> list = getCodecsForType(MIME_TYPE);
		for (int i = 0; i < list.size(); i ++) {
			MediaCodecInfo.CodecCapabilities caps = getCapabilities(list.get(i), MIME_TYPE);
			// A codec with no capabilities, no video capabilities or no support for 3840x1920 is
			// passed over; the first one that supports that size gives true.
			if (caps == null
					|| caps.getVideoCapabilities() == null
					|| !caps.getVideoCapabilities().isSizeSupported(MAX_VIDEO_WIDTH, MAX_VIDEO_HEIGHT))
				continue;
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	public static boolean hasSupportedColorFormat() {
		List<MediaCodecInfo> list = getCodecsForType(MIME_TYPE);
		for (int i = 0; i < list.size(); i++) {
			MediaCodecInfo.CodecCapabilities caps = getCapabilities(list.get(i), MIME_TYPE);
			if (caps == null)
				continue;
			// Any one accepted format in any listed codec is enough; codecs whose capabilities
			// failed are skipped, not fatal.
			for (int k = 0; k < caps.colorFormats.length; k++) {
				if (isSupportedColorFormat(caps.colorFormats[k])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches are case-insensitive; some entries also need an SDK level, e.g. one needs SDK_INT of
	 * at least 21, others above 18. Unmatched devices return false.
	 */
	public static boolean isSpecialDevice() {
		boolean result = false;
		if (Build.MANUFACTURER.equalsIgnoreCase("LGE") && Build.MODEL.equalsIgnoreCase("Nexus 4") && Build.PRODUCT.equalsIgnoreCase("occam") && Build.VERSION.SDK_INT >= 21)
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("LGE") && Build.MODEL.equalsIgnoreCase("Nexus 5") && Build.PRODUCT.equalsIgnoreCase("hammerhead"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("GT-I9500") && Build.VERSION.SDK_INT > 18)
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.MODEL.equalsIgnoreCase("MI 3") && Build.PRODUCT.equalsIgnoreCase("pisces"))
			return false;
		else if (Build.MANUFACTURER.equalsIgnoreCase("LGE") && Build.MODEL.equalsIgnoreCase("LG-D802"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.MODEL.equalsIgnoreCase("MX4 Pro"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.MODEL.equalsIgnoreCase("M353") && Build.PRODUCT.equalsIgnoreCase("meizu_mx3"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.MODEL.equalsIgnoreCase("m1 note") && Build.PRODUCT.equalsIgnoreCase("m1 note"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("SM-N9005") && Build.VERSION.SDK_INT > 18)
			return true;
		else if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("SM-N9006V") && Build.VERSION.SDK_INT > 18)
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("smartisan") && Build.MODEL.equalsIgnoreCase("SM705") && Build.PRODUCT.equalsIgnoreCase("msm8974sfo_lte"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") && Build.MODEL.equalsIgnoreCase("N5207") && Build.PRODUCT.equalsIgnoreCase("N5207"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.MODEL.equalsIgnoreCase("HM 1SC") && Build.PRODUCT.equalsIgnoreCase("armani"))
			return hasSupportedColorFormat();
		else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.MODEL.equalsIgnoreCase("HM NOTE 1TD") && Build.PRODUCT.equalsIgnoreCase("Icsh92_wet_tdd"))
			return result;
		return result;
	}

	/**
	 * Searches from index 0.
	 */
	public static int indexOf(int[] array, int key) {
		return indexOf(array, key, 0);
	}
	/**
	 * Any exception from the platform call yields null, so callers must null-check;
	 * hasSupportedColorFormat skips such a codec while findColorFormat stops there.
	 */
	public static MediaCodecInfo.CodecCapabilities getCapabilities(MediaCodecInfo codecInfo, String mimeType) {
		MediaCodecInfo.CodecCapabilities caps = null;
		try {
			caps = codecInfo.getCapabilitiesForType(mimeType);
		}
		catch (Exception e) {
			caps = null;
		}
		return caps;
	}
	/**
	 * A null array gives -1; a negative fromIndex is clamped, so fromIndex -3 scans from 0, and a
	 * fromIndex at or past the length gives -1.
	 */
	public static int indexOf(int[] array, int key, int fromIndex) {
		if (array == null)
			return -1;
		if (fromIndex < 0)
			fromIndex = 0;
		for (int i = fromIndex; i < array.length; i++) {
			if (key == array[i])
				return i;
		}
		return -1;
	}
	/**
	 * True when key occurs anywhere in the array, including when a null array gives -1 from
	 * indexOf, which makes it false.
	 */
	public static boolean contains(int[] array, int key) {
		return indexOf(array, key) != -1;
	}
	public static int findColorFormat() {
		// Find a color profile that the codec supports; stops at the first codec without capabilities
		List<MediaCodecInfo> list = getCodecsForType(MIME_TYPE);
		for (int i = 0; i < list.size(); i++) {
			MediaCodecInfo.CodecCapabilities caps = getCapabilities(list.get(i), MIME_TYPE);
			if (caps == null)
				break;
			// Within one codec, planar wins even if semi-planar is also listed; a codec with
			// neither moves the search to the next codec.
			if (contains(caps.colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
				return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
			}
			else if (contains(caps.colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
				return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
			}
		}
		// -1 means no checked codec offered either format.
		return -1;
	}
	/**
	 * Accepts exactly three values: the two standard YUV420 layouts and the one extra constant.
	 */
	public static boolean isSupportedColorFormat(int colorFormat) {
		// 2141391876 is a vendor-specific YUV420 semi-planar format
		if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
				|| colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
				|| colorFormat == 2141391876)
			return true;
		else
			return false;
	}
}

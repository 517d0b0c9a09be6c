// Stand-in for the foamtrace photopicker library (not served by any registry): the camera helper
// (LoginActivity only declares a field of this type).
package com.foamtrace.photopicker;

public class ImageCaptureManager {
}

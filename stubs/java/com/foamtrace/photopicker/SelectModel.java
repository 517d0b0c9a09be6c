// Stand-in for the foamtrace photopicker library (not served by any registry): single or multiple pick.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}

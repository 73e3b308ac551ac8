/*
 * Callback carrying each API call's success flag, message and parsed result.
 */
package com.velvenia.magazinereader.API;

public interface ApiResponse<T> {
    void onResponse(boolean success, String message, T response);
}

package com.tencent.tauth;

/**
 * Stand-in for the QQ share SDK's error report (the stand-in never fails).
 */
public class UiError {
}

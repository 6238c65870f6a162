// Stand-in for the Xiaomi ad SDK, which can't be had here: only what AndroidLauncher calls.
package com.xiaomi.ad.common.pojo;

public class AdError {
}

package com.dh.ad.entities;

/**
 * 广告播放信息
 */
public class DHAdPlayInfo {
}

// Stand-in for the Qiyu SDK's chat-screen look (com.qiyukf.unicorn.api.UICustomization).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean hideAudio;
    public String leftAvatar;
    public String rightAvatar;
    public boolean hideAudioWithRobot;
    public boolean hideEmoji;
    public int screenOrientation;
}

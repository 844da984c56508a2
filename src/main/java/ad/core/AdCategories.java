/*
 * Holds four shared ad category labels as string constants, each decoded once from its stored
 * bytes when the class is first loaded.
 */
package ad.core;

import strings.StringDecoder;

/**
 * 广告分类常量类
 */
public class AdCategories {
    public static final String mediation = StringDecoder.decode(new byte[]{},""); // 中介广告分类
    public static final String misc = StringDecoder.decode(new byte[]{},""); // 杂项广告分类
    public static final String interactiveVideo = StringDecoder.decode(new byte[]{},""); // 互动视频广告分类
    public static final String bidding = StringDecoder.decode(new byte[]{},""); // 竞价广告分类
}

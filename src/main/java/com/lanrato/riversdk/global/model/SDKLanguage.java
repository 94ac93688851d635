/*
 * Lists the SDK's supported locales, each pairing a language tag with a country code. fromLanguage
 * looks up a constant by country code, and toString joins both codes with a hyphen.
 */
package com.lanrato.riversdk.global.model;

public enum SDKLanguage {
    SIMPLIFIED_CHINESE("zh-CN", "CN"),//简体中文
    ENGLISH("en-US", "US"),//英文
    TRADITIONAL_CHINESE("zh-TW", "TW"),//繁体中文
    /**
     * HK and MO share TRADITIONAL_CHINESE's language tag and differ only in country, which is the
     * field fromLanguage matches on.
     */
    HK("zh-TW", "HK"),//香港
    MO("zh-TW", "MO"),//澳门
    VIETNAMESE("vi-VN", "VN"),//越南语
    THAI("th-TH", "TH"),//泰语
    KOREAN("ko-KR", "KR"),//韩语
    JAPANESE("ja-JP", "JP"),//日本
    FRENCH("fr-FR", "FR"),//法语
    GERMAN("de-DE", "DE"),//德语
    PORTUGUESE("pt-PT", "PT"),//葡萄牙
    SPANISH("es-ES", "ES"),//西班牙
    RUSSIAN("ru-RU", "RU"),//俄罗斯
    TURKISH("tr-TR", "TR"),//土耳其
    ITALY("it-IT", "IT");//意大利

    private String language;//语言代码
    private String country;//国家代码

    SDKLanguage(String language) {
        this.language = language;
    }

    SDKLanguage(String language, String country) {
        this.language = language;
        this.country = country;
    }

    
    public String getCountry() {
        return country;
    }

    
    public String getLanguage() {
        return language;
    }

    /**
     * 按国家代码查找语言，language 参数未使用
     */
    public static SDKLanguage fromLanguage(String language, String country) {
        // Scans the constants in declaration order and returns the first case-insensitive country
        // match, e.g. "hk" gives HK. A null or unlisted country returns null.
        for (SDKLanguage lang : SDKLanguage.values()) {
            if (lang.getCountry().equalsIgnoreCase(country)) {
                return lang;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Example: VIETNAMESE prints as "vi-VN-VN", because the language tag already includes a
        // country part.
        return language+"-"+country;
    }
}

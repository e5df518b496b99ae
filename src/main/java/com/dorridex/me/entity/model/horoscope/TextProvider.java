package com.dorridex.me.entity.model.horoscope;

/**
 * 可以提供非结构化的文本数据
 */
public interface TextProvider {

    /**
     * 将数据以文本形式返回
     * @return 文本形式的数据，通常以一个可读的字符串形式表示
     */
    String asText();
}

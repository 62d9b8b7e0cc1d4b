/*
 * Analyzer choices, each constant spelled as an analyzer name: built-in ones such as standard or
 * english, plus ik_smart and ik_max_word for Chinese text.
 */
package com.dorvilin.db.elsearch.server.enums;

/**
 * @Description 数据分析模板  arrays
 */
public enum Analyzer {
    //默认分析器，按词边界将文本分割成术语，并将所有术语转换为小写。
    standard,
    //在遇到不是字母的字符时将文本分割成术语，并将所有术语转换为小写。
    simple,
    //在遇到空格字符时将文本分割成术语。它不会将条款转换为小写。
    whitespace,
    //类似于简单，但也支持删除停止词。
    stop,
    //不执行任何单词分割的分析器，接受给定的一个或多个字段
    keyword,
    //使用正则表达式将文本拆分成术语。接受小写和停止词。
    pattern,
    //一个可用于重复检测的分析仪。在内部，它创建了一个带小写的fingerprint分析器，删除扩展字符，排序，并删除重复项。
    fingerprint,
    // 英语分词器
    english,
    // 中文分词器
    ik_smart,
    ik_max_word;
}

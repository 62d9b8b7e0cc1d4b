/*
 * Holds two fixed string labels, one for strings and one for hashes.
 */
package com.dorvilin.db.redis;

public interface PipelinedConstant {

    String STRING = "R-String";
    String HASH = "R-Hash";
 }

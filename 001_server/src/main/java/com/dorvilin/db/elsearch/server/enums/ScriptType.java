/*
 * Two script field kinds, integer and string, for ScriptTemplate.fieldType.
 */
package com.dorvilin.db.elsearch.server.enums;

public enum ScriptType {
    SCRIPT_INETGER,
    SCRIPT_STRING;
}

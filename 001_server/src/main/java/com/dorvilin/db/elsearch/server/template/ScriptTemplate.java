/*
 * Holds a field name, a ScriptType and a SortOrder that together describe a script sort. Instances
 * are made through the fluent builder, since the constructor is package-private. Lombok @Data adds
 * getters, setters, equals, hashCode and toString, so a built template can still change.
 */
package com.dorvilin.db.elsearch.server.template;

import com.dorvilin.db.elsearch.server.enums.ScriptType;

import lombok.Data;
import lombok.ToString;
import org.elasticsearch.search.sort.SortOrder;

@Data
public class ScriptTemplate {
    private String fieldName;
    private ScriptType fieldType;
    private SortOrder sortOrder;

    ScriptTemplate(String fieldName, ScriptType fieldType, SortOrder sortOrder) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.sortOrder = sortOrder;
    }

    public static ScriptTemplateBuilder builder() {
        return new ScriptTemplateBuilder();
    }

    @ToString
    public static class ScriptTemplateBuilder {
        private String fieldName;
        private ScriptType fieldType;
        private SortOrder sortOrder;

        /**
         * Package-private, so code outside this package starts from ScriptTemplate.builder().
         */
        ScriptTemplateBuilder() {
        }

        public ScriptTemplateBuilder fieldName(String fieldName) {
            this.fieldName = fieldName;
            return this;
        }

        public ScriptTemplateBuilder fieldType(ScriptType fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        public ScriptTemplateBuilder sortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        /**
         * Copies the three values as they stand: any value never set stays null, and the builder
         * can be reused after build.
         */
        public ScriptTemplate build() {
            return new ScriptTemplate(this.fieldName, this.fieldType, this.sortOrder);
        }

    }
}

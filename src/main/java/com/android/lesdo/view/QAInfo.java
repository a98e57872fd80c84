/*
 * Plain holder of a question's id and its answer text; both stay null until set, the id being a
 * boxed Integer.
 */
package com.android.lesdo.view;

/**
 * One answered profile question: its id and the answer.
 */
public class QAInfo {
    private Integer id;
    private String value;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}

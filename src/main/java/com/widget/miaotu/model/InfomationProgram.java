/*
 * Pairs an int program_id with a program_name string; InitializationMdel holds a list of these,
 * and an unset id reads 0.
 */
package com.widget.miaotu.model;

/**
 * News program (tab): id and name.
 */
public class InfomationProgram extends BaseModel {
    private int program_id;
    private String program_name;

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }
}

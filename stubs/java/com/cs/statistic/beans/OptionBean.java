// Stand-in for the maker's statistics SDK (com.cs.statistic): one upload option (an option id and its value).
package com.cs.statistic.beans;

public class OptionBean {

    private final int option;
    private final Boolean value;

    public OptionBean(int option, Boolean value) {
        this.option = option;
        this.value = value;
    }

    public int getOption() {
        return option;
    }

    public Boolean getValue() {
        return value;
    }
}

// Stand-in for the maker's statistics SDK (com.cs.statistic): told before and after a record is stored for upload.
package com.cs.statistic;

public interface OnInsertDBListener {

    void onBeforeInsertToDB();

    void onInsertToDBFinish();
}

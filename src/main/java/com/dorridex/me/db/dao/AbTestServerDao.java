package com.dorridex.me.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;

import com.dorridex.me.entity.model.response.ItemBean;

/**
 * The last A/B config answer in abtest_server_db: ItemBean's id is the product id and name the
 * response JSON.
 */
@Dao
public interface AbTestServerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ItemBean configData);
}

/*
 * Declares the statements for the integral_config table: insert, clear, and reads of all rows, one
 * id or one type, the reads returned as RxJava Maybe results.
 */
package com.selveno.bdintegral.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selveno.bdintegral.entity.IntegralConfig;

import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

/**
 * Mission configs kept on the device; IntegralConfigDaoImpl runs these statements.
 */
@Dao
public interface IntegralConfigDao {

    /**
     * A config whose id already exists replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(IntegralConfig... configs);

    @Query("DELETE FROM integral_config")
    void deleteAll();

    @Query("SELECT * FROM integral_config")
    Maybe<List<IntegralConfig>> getAll();

    @Query("SELECT * FROM integral_config where id = :id")
    Maybe<IntegralConfig> getById(long id);

    @Query("SELECT * FROM integral_config where type = :type")
    Maybe<List<IntegralConfig>> getByType(int type);
}

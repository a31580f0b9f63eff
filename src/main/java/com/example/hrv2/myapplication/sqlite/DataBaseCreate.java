/*
 * Names the database file and schema version, and creates the two tables that DBModelHorarios
 * reads and writes.
 */
package com.example.hrv2.myapplication.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseCreate extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and recreate both tables, losing all stored
     * timetables and the version.
     */
    private static final int VERSION = 1;
    private static final String NOME_DB = "HorariosBus";

    public DataBaseCreate(Context context) {
        super(context, NOME_DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here matches the column list read by getHorariosDB.
        String tabelaHorarios = "create table horarios(id integer primary key autoincrement, rota text, titulo1 text, subtitulo1 text, horarios1 text, subtitulo2 text, horarios2 text, titulo2 text, subtitulo3 text, horarios3 text, subtitulo4 text, horarios4 text)";
        String tabelaVersao = "create table versao(version integer)";

        db.execSQL(tabelaHorarios);
        db.execSQL(tabelaVersao);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, since create table fails if a table
        // already exists.
        db.execSQL("drop table horarios;");
        db.execSQL("drop table versao;");
        onCreate(db);
    }
}

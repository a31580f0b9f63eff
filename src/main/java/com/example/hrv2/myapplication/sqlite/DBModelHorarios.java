/*
 * Stores bus timetables and one timetable version number in a local SQLite database, which the
 * constructor opens writable once. Each timetable row holds a route name, then title 1 with
 * subtitle/time pairs 1 and 2, then title 2 with pairs 3 and 4. insertHorarios writes one such
 * row, and getHorariosDB reads every row back sorted by route. The version table is written with
 * insertVersao or atualizarVersao and read with getVersao. deleteAll empties only the timetable
 * table, so the stored version survives it.
 */
package com.example.hrv2.myapplication.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.hrv2.myapplication.Classes.HorarioVersaoClasse;
import com.example.hrv2.myapplication.Classes.HorariosBusClasse;

import java.util.ArrayList;
import java.util.List;

public class DBModelHorarios {
    /**
     * These table and column names must match the schema created in DataBaseCreate.onCreate, or
     * queries fail at run time.
     */
    public final String TABLE_HORARIOS = "horarios";
    public final String TABLE_VERSAO = "versao";

    public final String VERSAO = "version";
    public final String ROTA = "rota";
    public final String TITULO1 = "titulo1";
    public final String SUBTITULO1 = "subtitulo1";
    public final String HORARIOS1 = "horarios1";
    public final String SUBTITULO2 = "subtitulo2";
    public final String HORARIOS2 = "horarios2";

    public final String TITULO2 = "titulo2";
    public final String SUBTITULO3 = "subtitulo3";
    public final String HORARIOS3 = "horarios3";
    public final String SUBTITULO4 = "subtitulo4";
    public final String HORARIOS4 = "horarios4";

    /**
     * Every method shares this one connection, and the class never closes it.
     */
    public SQLiteDatabase data;

    public DBModelHorarios(Context context) {
        DataBaseCreate dataBaseCreate = new DataBaseCreate(context);
        // getWritableDatabase calls DataBaseCreate.onCreate when the database file does not exist
        // yet, so both tables exist before the first query.
        data = dataBaseCreate.getWritableDatabase();
    }

    public void insertVersao(HorarioVersaoClasse horarioVersaoClasse) {
        ContentValues values = new ContentValues();
        values.put(VERSAO, horarioVersaoClasse.getVersaoHorarios());
        data.insert(TABLE_VERSAO, null, values);
    }

    public void atualizarVersao(HorarioVersaoClasse horarioVersaoClasse) {
        ContentValues values = new ContentValues();
        values.put(VERSAO, horarioVersaoClasse.getVersaoHorarios());
        // With no where clause this rewrites every row, and on an empty table it changes nothing,
        // so a version must first be added with insertVersao.
        data.update(TABLE_VERSAO, values, null, null);
    }

    /**
     * Returns an empty list when no version is stored, and one entry per row if insertVersao ran
     * more than once.
     */
    public List<HorarioVersaoClasse> getVersao() {
        List<HorarioVersaoClasse> list = new ArrayList<>();
        String[] colunas = new String[]{VERSAO};
        Cursor cursor = data.query(TABLE_VERSAO, colunas, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Only the version column was requested, so it is at index 0.
                HorarioVersaoClasse vc = new HorarioVersaoClasse(cursor.getInt(0));
                list.add(vc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void insertHorarios(HorariosBusClasse horariosDB) {
        ContentValues values = new ContentValues();
        values.put(ROTA, horariosDB.getNomeRota());
        values.put(TITULO1, horariosDB.getTitulo1());

        values.put(SUBTITULO1, horariosDB.getSubTituloHorario1());
        values.put(HORARIOS1, horariosDB.getHorario1());
        values.put(SUBTITULO2, horariosDB.getSubTituloHorario2());
        values.put(HORARIOS2, horariosDB.getHorario2());

        values.put(TITULO2, horariosDB.getTitulo2());

        values.put(SUBTITULO3, horariosDB.getSubTituloHorario3());
        values.put(HORARIOS3, horariosDB.getHorario3());

        values.put(SUBTITULO4, horariosDB.getSubTituloHorario4());
        values.put(HORARIOS4, horariosDB.getHorario4());

        // The id column is left out because SQLite fills it by autoincrement.
        data.insert(TABLE_HORARIOS, null, values);
    }

    public void deleteAll() {
        // Raw SQL with no where clause removes every timetable row, while AUTOINCREMENT keeps
        // counting new ids after the highest one ever used.
        String DEL = "delete from horarios";
        data.execSQL(DEL);
    }

    public List<HorariosBusClasse> getHorariosDB() {
        List<HorariosBusClasse> list = new ArrayList<>();
        String[] colunas = new String[]
                {"id", ROTA,
                        TITULO1,
                        SUBTITULO1,
                        HORARIOS1,
                        SUBTITULO2,
                        HORARIOS2,
                        TITULO2,
                        SUBTITULO3,
                        HORARIOS3,
                        SUBTITULO4,
                        HORARIOS4};
        // Route names are text, so the order is lexical: for example "10" sorts before "2".
        String order = ROTA + " ASC";
        Cursor c = data.query(TABLE_HORARIOS, colunas, null, null, null, null, order);
        // moveToFirst followed by do-while would read a nonexistent row on an empty result, hence
        // the count check; an empty table gives an empty list.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                // column 0 is the id, the remaining columns follow the order of "colunas"
                HorariosBusClasse hc = new HorariosBusClasse(
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10),
                        c.getString(11));
                list.add(hc);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }
}

package com.example.hrv2.myapplication.Classes;

/**
 * Version of the bus timetables, stored in the versao table and compared with the server's.
 */
public class HorarioVersaoClasse {

    private int versaoHorarios;

    public HorarioVersaoClasse(int versaoHorarios) {
        this.versaoHorarios = versaoHorarios;
    }

    public int getVersaoHorarios() {
        return versaoHorarios;
    }
}

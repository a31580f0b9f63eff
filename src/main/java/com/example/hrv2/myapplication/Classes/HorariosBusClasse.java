/*
 * Carries one bus route's display data: a route name, two titles and four subtitle-and-timetable
 * pairs, all kept as Strings. The constructor takes them grouped as each title followed by two
 * subtitle-and-timetable pairs, while the getters simply return the fields.
 */
package com.example.hrv2.myapplication.Classes;

import java.io.Serializable;

/**
 * One bus route with its two titles and four timetables, as the server sends it and as the
 * horarios table stores it.
 */
public class HorariosBusClasse implements Serializable {

    /**
     * The fields are public as well as exposed through getters, so other code can read or
     * overwrite them directly without going through the constructor.
     */
    public String nomeRota, titulo1, titulo2, subTituloHorario1, subTituloHorario2,
            subTituloHorario3, subTituloHorario4, horario1, horario2, horario3, horario4;

    /**
     * The parameter order differs from the field declaration order: titulo2 comes sixth, after the
     * second pair. A caller that maps columns or JSON keys must follow this signature, not the
     * field list.
     */
    public HorariosBusClasse(String nomeRota, String titulo1, String subTituloHorario1, String horario1,
                             String subTituloHorario2, String horario2, String titulo2,
                             String subTituloHorario3, String horario3,
                             String subTituloHorario4, String horario4) {
        this.nomeRota = nomeRota;
        this.titulo1 = titulo1;
        this.subTituloHorario1 = subTituloHorario1;
        this.horario1 = horario1;
        this.subTituloHorario2 = subTituloHorario2;
        this.horario2 = horario2;
        this.titulo2 = titulo2;
        this.subTituloHorario3 = subTituloHorario3;
        this.horario3 = horario3;
        this.subTituloHorario4 = subTituloHorario4;
        this.horario4 = horario4;
    }

    public String getNomeRota() {
        return nomeRota;
    }

    public String getTitulo1() {
        return titulo1;
    }

    public String getTitulo2() {
        return titulo2;
    }

    public String getSubTituloHorario1() {
        return subTituloHorario1;
    }

    public String getSubTituloHorario2() {
        return subTituloHorario2;
    }

    public String getSubTituloHorario3() {
        return subTituloHorario3;
    }

    public String getSubTituloHorario4() {
        return subTituloHorario4;
    }

    public String getHorario1() {
        return horario1;
    }

    public String getHorario2() {
        return horario2;
    }

    public String getHorario3() {
        return horario3;
    }

    public String getHorario4() {
        return horario4;
    }
}

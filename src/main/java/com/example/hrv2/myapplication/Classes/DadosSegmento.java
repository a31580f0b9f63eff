package com.example.hrv2.myapplication.Classes;

import java.io.Serializable;

/**
 * A segment as the admin screens list it: its number on the server and its name.
 */
public class DadosSegmento implements Serializable {

    private int idSegmento;
    private String segmentoNome;

    public DadosSegmento(int idSegmento, String segmentoNome) {
        this.idSegmento = idSegmento;
        this.segmentoNome = segmentoNome;
    }

    public int getIdSegmento() {
        return idSegmento;
    }

    public String getSegmentoNome() {
        return segmentoNome;
    }
}

/*
 * A segment's id and name, Serializable so it can travel between the ad-posting screens as the
 * segmento extra.
 */
package com.example.hrv2.myapplication.Classes;

import java.io.Serializable;

/**
 * A segment that an ad can be posted under.
 */
public class Segmentos implements Serializable {

    private int idSegmento;
    private String nome;

    /**
     * Leaves idSegmento at 0, for callers that need only the name.
     */
    public Segmentos(String nome) {
        this.nome = nome;
    }

    public Segmentos(int idSegmento, String nome) {
        this.idSegmento = idSegmento;
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public int getIdSegmento() {
        return idSegmento;
    }
}

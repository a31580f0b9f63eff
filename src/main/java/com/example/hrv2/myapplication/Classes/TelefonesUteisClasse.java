package com.example.hrv2.myapplication.Classes;

/**
 * A useful phone number with the name it belongs to.
 */
public class TelefonesUteisClasse {

    private String nome;
    private String numTelefone;

    public TelefonesUteisClasse(String nome, String numTelefone) {
        this.nome = nome;
        this.numTelefone = numTelefone;
    }

    public String getNome() {
        return nome;
    }

    public String getNumTelefone() {
        return numTelefone;
    }
}

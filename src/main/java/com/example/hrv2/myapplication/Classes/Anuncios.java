/*
 * Holds one service ad as the screens pass it between activities, which is why it is Serializable.
 * Each of the four constructors ends up in the owner-edit constructor, the only one that assigns
 * the shared fields, and then adds its own fields on top. idPessoa is set by every constructor
 * except the owner-edit one. nomeSegmento is set only by the server-list constructor, and
 * publicado only by the new-ad constructor or later through setPublicado. A String field that no
 * constructor on the chosen path sets stays null, and an int field stays 0.
 */
package com.example.hrv2.myapplication.Classes;

import java.io.Serializable;

/**
 * A service ad. numeroEnd is an Integer because the screens compare String.valueOf of it with
 * "null"; publicado is "N" while the ad awaits approval and "S" once approved.
 */
public class Anuncios implements Serializable {

    private int idAnuncio;
    private String tituloAnuncio;
    private String enderecoAnuncio;
    private Integer numeroEnd;
    private String bairroAnuncio;
    private String telefoneAnuncio;
    private String diaAbre;
    private String diaFecha;
    private String horarioAbre;
    private String horarioFecha;
    private String email;
    private String sobre;
    private String idPessoa;
    private String redeSocial;
    private String obsAnuncio;
    private String nomeSegmento;
    private int idSegmento;
    /**
     * Stays null unless the new-ad constructor or setPublicado gives it a value, so an ad built
     * any other way has no approval state until setPublicado is called.
     */
    private String publicado;

    // As the server lists an ad
    public Anuncios(int idAnuncio, String tituloAnuncio, String enderecoAnuncio, Integer numeroEnd,
                    String bairroAnuncio, String telefoneAnuncio, int valor, String diaAbre,
                    String diaFecha, String horarioAbre, String horarioFecha, String email,
                    String sobre, String nomePessoa, String idPessoa, String redeSocial,
                    String obsAnuncio, String nomeSegmento, int idSegmento) {
        // The arguments are passed in the admin-edit constructor's order, with idSegmento moved
        // ahead of redeSocial and idPessoa last. The two parameter lists differ, so each argument
        // must be matched by name, not position.
        this(idAnuncio, tituloAnuncio, enderecoAnuncio, numeroEnd, bairroAnuncio, telefoneAnuncio,
                valor, diaAbre, diaFecha, horarioAbre, horarioFecha, email, sobre, idSegmento,
                redeSocial, obsAnuncio, idPessoa);
        // This is the only constructor that sets nomeSegmento; ads built by the others keep it
        // null.
        this.nomeSegmento = nomeSegmento;
    }

    // An ad edited by the admin
    public Anuncios(int idAnuncio, String tituloAnuncio, String enderecoAnuncio, Integer numeroEnd,
                    String bairroAnuncio, String telefoneAnuncio, int valor, String diaAbre,
                    String diaFecha, String horarioAbre, String horarioFecha, String email,
                    String sobre, int idSegmento, String redeSocial, String obsAnuncio,
                    String idPessoa) {
        // Goes through the owner-edit constructor for the shared fields and adds idPessoa
        // afterwards, because that constructor has no slot for it.
        this(idAnuncio, tituloAnuncio, enderecoAnuncio, numeroEnd, bairroAnuncio, telefoneAnuncio,
                valor, diaAbre, diaFecha, horarioAbre, horarioFecha, email, sobre, idSegmento,
                redeSocial, obsAnuncio);
        this.idPessoa = idPessoa;
    }

    // An ad edited by its owner
    public Anuncios(int idAnuncio, String tituloAnuncio, String enderecoAnuncio, Integer numeroEnd,
                    String bairroAnuncio, String telefoneAnuncio, int valor, String diaAbre,
                    String diaFecha, String horarioAbre, String horarioFecha, String email,
                    String sobre, int idSegmento, String redeSocial, String obsAnuncio) {
        // Ads built directly through this constructor keep idPessoa, nomeSegmento and publicado
        // null.
        this.idAnuncio = idAnuncio;
        this.tituloAnuncio = tituloAnuncio;
        this.enderecoAnuncio = enderecoAnuncio;
        this.numeroEnd = numeroEnd;
        this.bairroAnuncio = bairroAnuncio;
        this.telefoneAnuncio = telefoneAnuncio;
        this.diaAbre = diaAbre;
        this.diaFecha = diaFecha;
        this.horarioAbre = horarioAbre;
        this.horarioFecha = horarioFecha;
        this.email = email;
        this.sobre = sobre;
        this.idSegmento = idSegmento;
        this.redeSocial = redeSocial;
        this.obsAnuncio = obsAnuncio;
    }

    // A new ad, before the server gives it an id
    public Anuncios(String tituloAnuncio, String enderecoAnuncio, Integer numeroEnd,
                    String bairroAnuncio, String telefoneAnuncio, String diaAbre, String diaFecha,
                    String horarioAbre, String horarioFecha, String email, String sobre,
                    String idPessoa, String redeSocial, String obsAnuncio, int idSegmento,
                    String publicado) {
        // A new ad has no server id yet, so 0 fills idAnuncio and valor. The call goes through the
        // admin-edit constructor so that idPessoa is kept, and idSegmento moves from its place
        // here to the slot after sobre.
        this(0, tituloAnuncio, enderecoAnuncio, numeroEnd, bairroAnuncio, telefoneAnuncio, 0,
                diaAbre, diaFecha, horarioAbre, horarioFecha, email, sobre, idSegmento, redeSocial,
                obsAnuncio, idPessoa);
        this.publicado = publicado;
    }

    public int getIdAnuncio() {
        return idAnuncio;
    }

    public String getTituloAnuncio() {
        return tituloAnuncio;
    }

    public String getEnderecoAnuncio() {
        return enderecoAnuncio;
    }

    public Integer getNumeroEnd() {
        return numeroEnd;
    }

    public String getBairroAnuncio() {
        return bairroAnuncio;
    }

    public String getTelefoneAnuncio() {
        return telefoneAnuncio;
    }

    public String getDiaAbre() {
        return diaAbre;
    }

    public String getDiaFecha() {
        return diaFecha;
    }

    public String getHorarioAbre() {
        return horarioAbre;
    }

    public String getHorarioFecha() {
        return horarioFecha;
    }

    public String getEmail() {
        return email;
    }

    public String getSobre() {
        return sobre;
    }

    public String getIdPessoa() {
        return idPessoa;
    }

    public String getRedeSocial() {
        return redeSocial;
    }

    public String getObsAnuncio() {
        return obsAnuncio;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public int getIdSegmento() {
        return idSegmento;
    }

    public String getPublicado() {
        return publicado;
    }

    /**
     * Lets a list screen attach the Publicado value the server sends, since the server-list
     * constructor has no parameter for it; MeusAnunciosLista calls it right after building each
     * ad.
     */
    public void setPublicado(String publicado) {
        this.publicado = publicado;
    }
}

#!/usr/bin/env python3
"""Stand-in for the app's backend server (bus timetables, segments, ads and people), which
can't be reached from here. It keeps everything in memory, seeded from dados.json beside it,
and answers the paths that the app calls, on 127.0.0.1.

    python3 stubs/backend/servidor.py [--porta 8080] [--dados dados.json] [--versao N]

--versao serves another timetable version than the file's, so the app sees an update.
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

CAMPOS_TEXTO = ["Titulo", "Endereco", "Bairro", "Telefone", "DiaAbre", "DiaFecha", "HoraAbre",
                "HoraFecha", "Email", "Sobre", "Obs", "RedeSocial"]


class Banco:
    def __init__(self, dados, versao):
        self.trava = threading.Lock()
        self.versao = dados["versao"] if versao is None else versao
        self.rotas = dados["rotas"]
        self.segmentos = {s["ID"]: s["Nome"] for s in dados["segmentos"]}
        self.pessoas = {p["ID"]: p for p in dados["pessoas"]}
        self.anuncios = {a["Id"]: a for a in dados["anuncios"]}
        self.proximo_id = max(self.anuncios, default=0) + 1

    def listar(self, anuncio):
        pessoa = self.pessoas.get(anuncio["IdPessoa"], {})
        return dict(anuncio, NomePessoa=pessoa.get("Nome", ""),
                    NomeSegmento=self.segmentos.get(anuncio["IdSegmento"], ""))

    def preencher(self, anuncio, form):
        for campo in CAMPOS_TEXTO:
            if campo in form:
                anuncio[campo] = form[campo]
        for campo, chave in (("Numero", "Numero"), ("Valor", "Valor"), ("SegmentoID", "IdSegmento")):
            if campo in form:
                anuncio[chave] = int(form[campo] or 0)
        if "PessoaID" in form:
            anuncio["IdPessoa"] = form["PessoaID"]
        if form.get("Publicado") in ("N", "S"):
            anuncio["Publicado"] = form["Publicado"]

    def get(self, partes):
        if partes == ["api", "horariosonibus"]:
            return self.rotas
        if partes == ["versao_app.html"]:
            return [{"versao": self.versao}]
        if partes == ["api", "segmento"]:
            return [{"ID": i, "Nome": n} for i, n in self.segmentos.items()]
        if partes[:4] == ["api", "anuncio", "porsegmento", "naopublicado"]:
            pendentes = [a for a in self.anuncios.values() if a["Publicado"] == "N"]
            if len(partes) == 4:
                ids = sorted({a["IdSegmento"] for a in pendentes})
                return [{"ID": i, "Nome": self.segmentos.get(i, "")} for i in ids]
            return [self.listar(a) for a in pendentes if str(a["IdSegmento"]) == partes[4]]
        if partes[:3] == ["api", "anuncio", "pessoa"] and len(partes) == 4:
            return [self.listar(a) for a in self.anuncios.values() if a["IdPessoa"] == partes[3]]
        if partes[:3] == ["api", "anuncio", "deletar"] and len(partes) == 4:
            return "true" if self.anuncios.pop(int(partes[3]), None) else "false"
        return None

    def post(self, partes, form):
        if partes == ["api", "anuncio"]:
            anuncio = {"Id": self.proximo_id, "Numero": 0, "Valor": 0, "IdSegmento": 0, "IdPessoa": ""}
            anuncio.update({campo: "" for campo in CAMPOS_TEXTO})
            self.preencher(anuncio, form)
            anuncio["Publicado"] = "N"
            self.anuncios[self.proximo_id] = anuncio
            self.proximo_id += 1
            return "true"
        if partes == ["api", "anuncio", "atualizar"]:
            anuncio = self.anuncios.get(int(form.get("Id") or 0))
            if anuncio is None:
                return "false"
            self.preencher(anuncio, form)
            return "true"
        if partes == ["api", "pessoa", "login"]:
            if not form.get("ID") or not form.get("Email"):
                return "Erro"
            self.pessoas[form["ID"]] = {"ID": form["ID"], "Nome": form.get("Nome", ""), "Email": form["Email"]}
            return "true"
        return None


class Tratador(BaseHTTPRequestHandler):
    banco = None

    def responder(self, resposta):
        if resposta is None:
            self.send_response(404)
            self.end_headers()
            return
        corpo = (resposta if isinstance(resposta, str) else json.dumps(resposta, ensure_ascii=False)).encode("utf-8")
        tipo = "text/plain" if isinstance(resposta, str) else "application/json"
        self.send_response(200)
        self.send_header("Content-Type", tipo + "; charset=utf-8")
        self.send_header("Content-Length", str(len(corpo)))
        self.end_headers()
        self.wfile.write(corpo)

    def partes(self):
        return [p for p in self.path.split("?")[0].split("/") if p]

    def do_GET(self):
        with self.banco.trava:
            resposta = self.banco.get(self.partes())
        self.responder(resposta)

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(corpo, keep_blank_values=True).items()}
        with self.banco.trava:
            resposta = self.banco.post(self.partes(), form)
        self.responder(resposta)

    def log_message(self, formato, *args):
        pass


def main():
    args = argparse.ArgumentParser()
    args.add_argument("--porta", type=int, default=8080)
    args.add_argument("--dados", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "dados.json"))
    args.add_argument("--versao", type=int)
    opcoes = args.parse_args()
    with open(opcoes.dados, encoding="utf-8") as arquivo:
        Tratador.banco = Banco(json.load(arquivo), opcoes.versao)
    servidor = ThreadingHTTPServer(("127.0.0.1", opcoes.porta), Tratador)
    print("servidor pronto em http://127.0.0.1:%d" % servidor.server_address[1], flush=True)
    servidor.serve_forever()


if __name__ == "__main__":
    main()

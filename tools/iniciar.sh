#!/bin/sh
# Starts the app here: the backend stand-in on 127.0.0.1, then MainLogin under Robolectric,
# pointed at that server, printing what its screen shows.
set -e
cd "$(dirname "$0")/.."
PORTA="${PORTA:-8080}"
python3 stubs/backend/servidor.py --porta "$PORTA" &
SERVIDOR=$!
trap 'kill $SERVIDOR' EXIT
mvn -q -B test -Dtest=IniciarApp -Dbackend.url="http://127.0.0.1:$PORTA"

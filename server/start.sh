#!/usr/bin/env bash
# Brings up PollsTap's local backend: PostgreSQL on a loopback port, then Parse Server
# (index.js) in the background, and waits until it answers. Safe to run again: whatever is
# already up is left as it is.
set -euo pipefail
cd "$(dirname "$0")"

PG_PORT="${PG_PORT:-5433}"
PGDATA="${PGDATA_DIR:-/tmp/pollstap-pg}"
HEALTH="http://127.0.0.1:${PARSE_PORT:-1337}/parse/health"

if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
  apt-get update && apt-get install -y postgresql
fi
PGBIN="$(dirname "$(ls /usr/lib/postgresql/*/bin/pg_ctl | sort -V | tail -n 1)")"
as_pg() { runuser -u postgres -- "$@"; }

# PostgreSQL will not run as root: its cluster belongs to the postgres user.
mkdir -p "$PGDATA"
chown postgres:postgres "$PGDATA"
chmod 700 "$PGDATA"
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust >/dev/null
fi
# Ask the port itself: a pid file that a stopped machine left behind can name a live process.
if ! as_pg "$PGBIN/pg_isready" -q -h 127.0.0.1 -p "$PG_PORT"; then
  rm -f "$PGDATA/postmaster.pid" "$PGDATA/.s.PGSQL.$PG_PORT.lock"
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -w -l "$PGDATA/postgres.log" \
    -o "-p $PG_PORT -k $PGDATA -c listen_addresses=127.0.0.1" start
fi
if ! as_pg "$PGBIN/psql" -h 127.0.0.1 -p "$PG_PORT" -tAc \
    "SELECT 1 FROM pg_database WHERE datname = 'pollstap'" | grep -q 1; then
  as_pg "$PGBIN/createdb" -h 127.0.0.1 -p "$PG_PORT" pollstap
fi

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

if ! curl -sf "$HEALTH" >/dev/null; then
  mkdir -p data
  PG_PORT="$PG_PORT" nohup node index.js >>data/server.log 2>&1 &
  for _ in $(seq 1 60); do
    curl -sf "$HEALTH" >/dev/null && break
    sleep 1
  done
fi
curl -sf "$HEALTH" | grep -q '"ok"' || { tail -n 40 data/server.log; exit 1; }
echo "Parse Server is up at http://127.0.0.1:${PARSE_PORT:-1337}/parse"

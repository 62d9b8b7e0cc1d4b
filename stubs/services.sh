#!/usr/bin/env bash
# stubs/services.sh: installs with apt-get (when missing) and starts the real Redis and MariaDB
# servers from Debian's packages on 127.0.0.1, without systemd, for the tests and the example.
# Creates the databases ds0 and ds1 and the user dorvilin (password dorvilin) that reaches them
# over TCP. Safe to run twice: a server that already answers is left as it is.
set -euo pipefail
need=()
command -v redis-server >/dev/null || need+=(redis-server)
command -v mariadbd >/dev/null || need+=(mariadb-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no
  for _ in $(seq 30); do redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  nohup mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &
  for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS ds0;
CREATE DATABASE IF NOT EXISTS ds1;
CREATE USER IF NOT EXISTS 'dorvilin'@'127.0.0.1' IDENTIFIED BY 'dorvilin';
CREATE USER IF NOT EXISTS 'dorvilin'@'localhost' IDENTIFIED BY 'dorvilin';
GRANT ALL ON ds0.* TO 'dorvilin'@'127.0.0.1', 'dorvilin'@'localhost';
GRANT ALL ON ds1.* TO 'dorvilin'@'127.0.0.1', 'dorvilin'@'localhost';
SQL
redis-cli -h 127.0.0.1 -p 6379 ping
mariadb -h127.0.0.1 -P3306 -udorvilin -pdorvilin -e 'SELECT VERSION()'

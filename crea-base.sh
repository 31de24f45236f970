#!/usr/bin/env bash
# Crea de nuevo la base del punto de venta en el Firebird de esta maquina: el usuario y la base
# que nombra la configuracion (pdv.properties o el archivo dado), el esquema y, con --ejemplo,
# los datos de ejemplo. Necesita la clave de SYSDBA de /etc/firebird/3.0/SYSDBA.password.
set -euo pipefail
cd "$(dirname "$0")"
CONFIG=pdv.properties
EJEMPLO=no
for arg in "$@"; do
	case "$arg" in
		--ejemplo) EJEMPLO=si ;;
		*) CONFIG="$arg" ;;
	esac
done
USUARIO=$(sed -n 's/^db\.usuario=//p' "$CONFIG")
CLAVE=$(sed -n 's/^db\.password=//p' "$CONFIG")
BASE=$(sed -n 's#^db\.url=jdbc:firebirdsql://[^/]*/\([^?]*\).*#\1#p' "$CONFIG")
. /etc/firebird/3.0/SYSDBA.password

# El usuario se crea desde una base de paso, que luego se borra.
isql-fb -q -user "$ISC_USER" -password "$ISC_PASSWORD" <<SQL
CREATE DATABASE 'localhost:${BASE}.usuarios' USER '$ISC_USER' PASSWORD '$ISC_PASSWORD';
CREATE OR ALTER USER $USUARIO PASSWORD '$CLAVE';
GRANT CREATE DATABASE TO USER $USUARIO;
COMMIT;
DROP DATABASE;
SQL

if [ -e "$BASE" ]; then
	echo "DROP DATABASE;" | isql-fb -q -user "$USUARIO" -password "$CLAVE" "localhost:$BASE"
fi
echo "CREATE DATABASE 'localhost:$BASE' USER '$USUARIO' PASSWORD '$CLAVE' DEFAULT CHARACTER SET UTF8;" \
	| isql-fb -q
isql-fb -q -bail -user "$USUARIO" -password "$CLAVE" -i src/main/resources/db/schema.sql "localhost:$BASE"
if [ "$EJEMPLO" = si ]; then
	isql-fb -q -bail -user "$USUARIO" -password "$CLAVE" -i src/main/resources/db/ejemplo.sql "localhost:$BASE"
fi
echo "Base creada: $BASE"

#!/usr/bin/env python3
# Builds the prebuilt database that DatabaseHelper copies on first start from its readable schema:
#   python3 tools/make-db.py src/main/assets/mismposdb.sql target/generated-assets/mismposdb.db
import os, sqlite3, sys

sql, db = sys.argv[1], sys.argv[2]
os.makedirs(os.path.dirname(os.path.abspath(db)), exist_ok=True)
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
with open(sql, encoding='utf-8') as f:
    con.executescript(f.read())
con.commit()
con.execute('VACUUM')
con.close()

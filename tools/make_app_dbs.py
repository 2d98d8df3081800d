#!/usr/bin/env python3
"""Builds the two other databases of src/main/assets/database/:
DayInfos.sqlite, the empty tables that the sync at start fills (dayInfos, Photo, EVENT), and
QuotationsDB.sqlite, the quotation categories and their quotations.

Usage: python3 tools/make_app_dbs.py
"""
import os
import sqlite3

FOLDER = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "database")

DAY_INFOS = """
CREATE TABLE dayInfos (server_id INTEGER, solar_date TEXT, suggestion_line2 TEXT, suggestion_line3 TEXT,
  element TEXT, element_tibetan TEXT, image_auspsious TEXT, images TEXT, event_title TEXT, description TEXT,
  month_lunar_double TEXT, timezone TEXT, lang TEXT, status INTEGER, timezone_offset TEXT,
  create_time TEXT, modify_time TEXT);
CREATE TABLE Photo (idPhoto INTEGER, idCate INTEGER, titlePhoto TEXT, descPhoto TEXT, status INTEGER,
  imageUrl TEXT, createTime TEXT, modifyTime TEXT, createBy INTEGER, modifyBy INTEGER, localName TEXT,
  metaData TEXT);
CREATE TABLE EVENT (localId INTEGER PRIMARY KEY AUTOINCREMENT, serverId INTEGER, category_id INTEGER,
  title TEXT, content TEXT, image_url TEXT, location TEXT, location_longitude TEXT, location_latitude TEXT,
  tags TEXT, start_date TEXT, end_date TEXT, status INTEGER, type_id INTEGER, metadata TEXT, loop INTEGER,
  create_time TEXT, modify_time TEXT, create_by INTEGER, modify_by INTEGER, date_type INTEGER,
  loop_info TEXT, timezone TEXT, timezone_offset INTEGER, alert_info TEXT, allDay INTEGER, rsvp INTEGER,
  lunar_date INTEGER, lunar_month INTEGER, lunar_year INTEGER);
"""

CATEGORIES = ["Happiness", "Everyday", "Mind"]
QUOTES = [
    (1, "Happiness is not something ready made. It comes from your own actions.", "Dalai Lama"),
    (1, "If you want others to be happy, practice compassion. If you want to be happy, practice compassion.", "Dalai Lama"),
    (1, "Thousands of candles can be lighted from a single candle, and the life of the candle will not be shortened. Happiness never decreases by being shared.", "Buddha"),
    (2, "Be kind whenever possible. It is always possible.", "Dalai Lama"),
    (2, "Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment.", "Buddha"),
    (2, "Drop by drop is the water pot filled.", "Buddha"),
    (3, "All that we are is the result of what we have thought.", "Buddha"),
    (3, "Where could I possibly find enough leather to cover the entire surface of the earth? But with leather soles beneath my feet, it is as if the whole world has been covered.", "Shantideva"),
    (3, "Hatred does not cease by hatred, but only by love.", "Buddha"),
]


def build(name, script, rows=()):
    path = os.path.join(FOLDER, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(script)
    for sql, values in rows:
        db.executemany(sql, values)
    db.commit()
    db.close()


def main():
    build("DayInfos.sqlite", DAY_INFOS)
    build("QuotationsDB.sqlite",
          "CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT);"
          "CREATE TABLE quotes (id INTEGER PRIMARY KEY, cate_id INTEGER, quote TEXT, author TEXT);",
          [("INSERT INTO categories (id, name) VALUES (?, ?)", list(enumerate(CATEGORIES, 1))),
           ("INSERT INTO quotes (cate_id, quote, author) VALUES (?, ?, ?)", QUOTES)])


if __name__ == "__main__":
    main()

/*
 * Translates search queries into SQLite queries over the table_full_view table and returns the
 * rows as item lists or as a raw cursor. searchWithFilters decodes a field:value query string,
 * then lets appendDateComparison and appendFieldFilter scan it once per known field. Each scan
 * adds one parenthesized clause to a shared where list and its bound values to a matching value
 * list, and the clauses are joined with AND. searchRaw and queryWithSort pass the query's own
 * filter through as the selection instead. All three query methods append a LIMIT to the sort
 * text, return null when the calling thread is interrupted before querying, and wrap any failure
 * inside their try block in a SearchException.
 */
package com.briretec.cloud.core.api.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briretec.cloud.core.api.search.query.SearchQuery;
import com.briretec.cloud.core.list.FullviewListReader;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.exception.SearchException;
import com.briretec.cloud.sdk.list.ItemList;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FullviewCache {

    /**
     * Used to build a new CloudDatabaseHelper for every query; the database itself is obtained
     * through DatabaseManager.getInstance.
     */
    protected Context context;

    public FullviewCache(Context context) {
        this.context = context;
    }

    /**
     * Each helper call scans the whole decoded text for its own field, so the order of the calls
     * sets the order of both the clauses and the selection arguments, and these two lists must
     * stay in step.
     */
    protected ItemList searchWithFilters(SearchQuery query)
            throws SearchException {
        try {
            // Decoding first turns URL escapes and backslash-escaped characters into plain text,
            // so the scans below see values such as Artist:"Some Band" directly.
            String sql = unescapeQuery(query.getFilter());
            List<String> whereList = new ArrayList<String>();
            List<String> valueList = new ArrayList<String>();
            // The passed name is both the token searched for and the column compared.
            appendDateComparison(sql, whereList, valueList, "versionCreated", "versionCreated");
            appendDateComparison(sql, whereList, valueList, "CaptureDate", "CaptureDate");
            // The other fields are matched as text (booleanMatch false), so a value becomes an =
            // test, or a LIKE test when it has a leading or trailing star; a field that appears
            // twice gives an OR group.
            appendFieldFilter(sql, "name", whereList, valueList, false);
            appendFieldFilter(sql, "MimeType", whereList, valueList, false);
            appendFieldFilter(sql, "Genre", whereList, valueList, false);
            appendFieldFilter(sql, "Album", whereList, valueList, false);
            appendFieldFilter(sql, "Artist", whereList, valueList, false);
            appendFieldFilter(sql, "parentPath", whereList, valueList, false);
            appendFieldFilter(sql, "size", whereList, valueList, false);
            appendFieldFilter(sql, "Width", whereList, valueList, false);
            appendFieldFilter(sql, "Height", whereList, valueList, false);
            appendFieldFilter(sql, "AlbumArtist", whereList, valueList, false);
            appendFieldFilter(sql, "Compilation", whereList, valueList, false);
            appendFieldFilter(sql, "CreationDate", whereList, valueList, false);
            appendFieldFilter(sql, "Duration", whereList, valueList, false);
            appendFieldFilter(sql, "Favorite", whereList, valueList, false);
            appendFieldFilter(sql, "GeoLatitude", whereList, valueList, false);
            appendFieldFilter(sql, "GeoLongitude", whereList, valueList, false);
            appendFieldFilter(sql, "LocationStreet", whereList, valueList, false);
            appendFieldFilter(sql, "LocationLocality", whereList, valueList, false);
            appendFieldFilter(sql, "LocationCounty", whereList, valueList, false);
            appendFieldFilter(sql, "LocationCountry", whereList, valueList, false);
            appendFieldFilter(sql, "LocationRegion", whereList, valueList, false);
            appendFieldFilter(sql, "LocationPostalCode", whereList, valueList, false);
            appendFieldFilter(sql, "LocationCountryCode", whereList, valueList, false);
            appendFieldFilter(sql, "ModificationDate", whereList, valueList, false);
            appendFieldFilter(sql, "Orientation", whereList, valueList, false);
            appendFieldFilter(sql, "Priority", whereList, valueList, false);
            appendFieldFilter(sql, "Source", whereList, valueList, false);
            appendFieldFilter(sql, "Tags", whereList, valueList, false);
            appendFieldFilter(sql, "TimelineDate", whereList, valueList, false);
            appendFieldFilter(sql, "Track", whereList, valueList, false);
            appendFieldFilter(sql, "Year", whereList, valueList, false);
            // With no matching field the joined text is empty, and the query then has no WHERE
            // clause and covers the whole table.
            sql = joinClauses(whereList);
            String[] selectionArgs = valueList.toArray(new String[valueList.size()]);
            String limit = "";
            // -1 means no limit; any other value, for example 20, gives " LIMIT 20", which is
            // appended to the sort text so it follows ORDER BY in the built statement.
            if (query.getLimit() != -1) {
                limit = " LIMIT " + query.getLimit();
            }
            String sort = query.getSortBy();
            // Checked just before the database is opened, so an interrupted search thread stops
            // without querying and the caller gets null rather than an exception.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            CloudDatabaseHelper databaseHelper = new CloudDatabaseHelper(context);
            SQLiteDatabase database = DatabaseManager.getInstance(databaseHelper).getDatabase();
            // All columns are selected, and the group-by text is taken from the query unchanged.
            Cursor cursor = database.query("table_full_view", null, sql, selectionArgs, query
                    .getGroupBy(), null, sort + limit);
            if (cursor == null) {
                return null;
            }
            // The open cursor is handed to the reader and is not closed here.
            FullviewListReader fullviewList = new FullviewListReader();
            fullviewList.setCursor(cursor);
            return fullviewList;
        } catch (Throwable t) {
            Log.d("FullviewCache", "Lucene Search Exception");
            throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY, "Invalid search query");
        }
    }

    /**
     * The filter text is used directly as the where clause with no selection arguments, so it must
     * be complete SQL with literal values. Limit and interruption are handled as in
     * searchWithFilters, but the interruption check runs outside the try block.
     */
    protected ItemList searchRaw(SearchQuery query) throws SearchException {
        String limit = "";
        if (query.getLimit() != -1) {
            limit = " LIMIT " + query.getLimit();
        }
        String sort = query.getSortBy();
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        try {
            CloudDatabaseHelper databaseHelper = new CloudDatabaseHelper(context);
            SQLiteDatabase database = DatabaseManager.getInstance(databaseHelper).getDatabase();
            Cursor cursor = database.query("table_full_view", null, query.getFilter(), null, query
                    .getGroupBy(), null, sort + limit);
            if (cursor == null) {
                return null;
            }
            FullviewListReader fullviewList = new FullviewListReader();
            fullviewList.setCursor(cursor);
            return fullviewList;
        } catch (Throwable t) {
            Log.d("FullviewCache", "SQL Search Exception");
            throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY, "Invalid search query");
        }
    }

    /**
     * Unlike searchRaw, this binds the query's filter arguments and maps the caller's sort through
     * toSortColumn, and it returns the cursor itself for the caller to consume.
     */
    protected Cursor queryWithSort(SearchQuery query, String sort) throws SearchException {
        String limit = "";
        if (query.getLimit() != -1) {
            limit = " LIMIT " + query.getLimit();
        }
        // For example, "size+DESC" becomes "CAST(size AS INTEGER) COLLATE NOCASE DESC" and
        // "contentType+ASC" becomes "MimeType COLLATE NOCASE ASC".
        sort = toSortColumn(sort);
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        try {
            CloudDatabaseHelper databaseHelper = new CloudDatabaseHelper(context);
            SQLiteDatabase database = DatabaseManager.getInstance(databaseHelper).getDatabase();
            Cursor cursor = database.query("table_full_view", null, query.getFilter(), query.getFilterArgs(), query
                    .getGroupBy(), null, sort + limit);
            if (cursor == null) {
                return null;
            }
            return cursor;
        } catch (Throwable t) {
            Log.d("FullviewCache", "SQL Search Exception");
            throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY, "Invalid search query");
        }
    }

    /**
     * Maps a "field+direction" sort expression to a known column, ordered case-insensitively.
     * Returns null for unknown fields.
     */
    private String toSortColumn(String sort) {
        if (sort == null) {
            return null;
        }
        // Only the first two pieces are used: the field name and, if present, the direction text,
        // which is appended exactly as given.
        String[] parts = sort.split("\\+");
        if (parts[0].equalsIgnoreCase("Album")) {
            sort = "Album";
        } else if (parts[0].equalsIgnoreCase("Artist")) {
            sort = "Artist";
        } else if (parts[0].equalsIgnoreCase("CaptureDate")) {
            sort = "CaptureDate";
        } else if (parts[0].equalsIgnoreCase("Compilation")) {
            sort = "Compilation";
        } else if (parts[0].equalsIgnoreCase("contentType")) {
            sort = "MimeType";
        } else if (parts[0].equalsIgnoreCase("CreationDate")) {
            sort = "CreationDate";
        } else if (parts[0].equalsIgnoreCase("Favorite")) {
            sort = "Favorite";
        } else if (parts[0].equalsIgnoreCase("Genre")) {
            sort = "Genre";
        } else if (parts[0].equalsIgnoreCase("Height")) {
            sort = "Height";
        } else if (parts[0].equalsIgnoreCase("ModificationDate")) {
            sort = "ModificationDate";
        } else if (parts[0].equalsIgnoreCase("name")) {
            sort = "name";
        } else if (parts[0].equalsIgnoreCase("size")) {
            // The cast makes size sort by numeric value, so 9 comes before 10 even if the column
            // holds text.
            sort = "CAST(size AS INTEGER)";
        } else if (parts[0].equalsIgnoreCase("Title")) {
            sort = "Title";
        } else if (parts[0].equalsIgnoreCase("TimelineDate")) {
            sort = "TimelineDate";
        } else if (parts[0].equalsIgnoreCase("versionCreated")) {
            sort = "versionCreated";
        } else {
            return null;
        }
        if (parts.length > 1) {
            sort += " COLLATE NOCASE " + parts[1];
        }
        return sort;
    }

    /**
     * Calls appendFieldClause repeatedly, each call resuming at the index the previous one
     * returned. For example, name:a name:b gives (name=? OR name=?) with values a and b, and
     * nothing is added when the field is absent.
     */
    protected void appendFieldFilter(String sql, String fieldName, List<String> whereList, List<String> valueList, boolean booleanMatch) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while ((i = appendFieldClause(sql, fieldName, sb, valueList, booleanMatch, i)) != -1)
            ;
        String sub = sb.toString();
        if (sub.length() > 0) {
            whereList.add("(" + sub + ")");
        }
    }

    /**
     * Appends a clause for the next "field:value" occurrence found from the given index.
     * Returns the index to continue searching from, or -1 when none is left.
     */
    protected int appendFieldClause(String sql, String fieldName, StringBuilder sb, List<String> valueList, boolean booleanMatch, int index) {
        // The key includes the colon, so Artist:x matches but a bare word Artist does not.
        index = sql.indexOf(fieldName + ":", index);
        // A match inside a longer field name, such as Artist in AlbumArtist, is not this field.
        while (index > 0 && Character.isLetter(sql.charAt(index - 1))) {
            index = sql.indexOf(fieldName + ":", index + 1);
        }
        if (index != -1) {
            // index now points at the first character of the value.
            index += fieldName.length() + 1;
            // For a quoted value, the search for the closing quote starts one past the opening
            // quote.
            int valueEnd = sql.indexOf("\"", index + 1);
            // An unquoted value ends at the next space when that space comes before any later
            // quote; for name:foo Album:"x" the value is "foo ".
            if (sql.charAt(index) != '"') {
                int spaceIndex = sql.indexOf(" ", index + 1);
                if (spaceIndex != -1 && valueEnd != -1 && valueEnd > spaceIndex) valueEnd = spaceIndex;
            }
            String value = null;
            if (valueEnd != -1) {
                // The end index is inclusive, so a closing quote or trailing space is kept here
                // and removed by the trim and stripQuotes below.
                value = sql.substring(index, valueEnd + 1);
            } else {
                int spaceIndex = sql.indexOf(" ", index + 1);
                if (spaceIndex != -1) {
                    value = sql.substring(index, spaceIndex + 1);
                } else {
                    // With no later quote and no space, the value runs to the end of the text.
                    value = sql.substring(index);
                }
            }
            if (value != null && value.length() > 0) {
                value = unescapeSpaces(value).trim();
                value = stripQuotes(value);
            }
            if (sb.length() != 0) sb.append(" OR ");
            if (booleanMatch) {
                // parseBoolean gives true only for "true" in any letter case; anything else,
                // including null, binds 0.
                boolean booleanValue = Boolean.parseBoolean(value);
                sb.append(fieldName + "=?");
                valueList.add(booleanValue ? "1" : "0");
            } else if (value.endsWith("*") || value.startsWith("*")) {
                value = trimStars(value);
                sb.append(fieldName + " LIKE ?");
                value = "%" + value + "%";
                valueList.add(value);
            } else {
                sb.append(fieldName + "=?");
                valueList.add(value);
            }
        }
        // Returns the position just after the key, so the next call searches past this match; -1
        // ends the caller's loop.
        return index;
    }

    /**
     * Joined with AND, so every field's OR group must hold; an empty list gives an empty string.
     */
    protected String joinClauses(List<String> clauses) {
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (String clause : clauses) {
            if (!first) sb.append(" AND ");
            first = false;
            sb.append(clause);
        }
        return sb.toString();
    }

    /**
     * Removes only one outer pair, and only when both ends are quotes; a value quoted on one side
     * stays as it is.
     */
    protected String stripQuotes(String value) {
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * The regex matches a backslash followed by a space and turns it into a plain space.
     */
    protected String unescapeSpaces(String value) {
        return value.replaceAll("\\\\ ", " ");
    }

    /**
     * If URL decoding fails, the error is logged, the undecoded text is kept, and the replacements
     * below still run.
     */
    public String unescapeQuery(String query) {
        String sql = query;
        try {
            sql = URLDecoder.decode(sql, "UTF-8");
        } catch (Exception e) {
            Log.e("FullviewCache", "can't decode: " + query);
        }
        // These act on percent sequences still left after decoding, such as from double encoding;
        // %5C is dropped rather than turned into a backslash.
        sql = sql.replace("%5C", "");
        sql = sql.replace("%20", " ");
        sql = sql.replace("%26", "&");
        sql = sql.replace("%28", "(");
        sql = sql.replace("%29", ")");

        // The backslash is first in the list, so a doubled backslash collapses to one, which can
        // then escape the character after it.
        List<String> specialChars = getSpecialCharacters();
        for (String ch : specialChars) {
            sql = sql.replace("\\" + ch, ch);
        }

        return sql;
    }

    /**
     * A new list is built on each call; && and || are two-character entries, so \&& and \|| are
     * replaced as a whole.
     */
    public List<String> getSpecialCharacters() {
        List<String> specialCharactersString = new ArrayList<String>();
        specialCharactersString.add("\\");
        specialCharactersString.add("+");
        specialCharactersString.add("-");
        specialCharactersString.add("&&");
        specialCharactersString.add("||");
        specialCharactersString.add("!");
        specialCharactersString.add("(");
        specialCharactersString.add(")");
        specialCharactersString.add("{");
        specialCharactersString.add("}");
        specialCharactersString.add("[");
        specialCharactersString.add("]");
        specialCharactersString.add("^");
        specialCharactersString.add("\"");
        specialCharactersString.add("~");
        specialCharactersString.add("*");
        specialCharactersString.add("?");
        specialCharactersString.add(":");
        specialCharactersString.add(" ");

        return specialCharactersString;
    }

    /**
     * Removes every star at both ends and keeps any in the middle, so "**a*b*" becomes "a*b". A
     * value of only stars becomes empty and then gives LIKE %%.
     */
    public String trimStars(String value) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '*') sb.deleteCharAt(sb.length() - 1);
        while (sb.length() > 0 && sb.charAt(0) == '*') sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Collects every range found for the field into one parenthesized group, using the same
     * resume-index loop as appendFieldFilter.
     */
    protected void appendDateRange(String sql, List<String> whereList, List<String> valueList, String fieldSystem, String fieldAttr) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while ((i = appendDateRangeClause(sql, sb, valueList, i, fieldSystem, fieldAttr)) != -1)
            ;
        String sub = sb.toString();
        if (sub.length() > 0) {
            whereList.add("(" + sub + ")");
        }
    }

    /**
     * Appends a range clause for the next "field[from TO to]" occurrence found from the given index.
     * Returns the index to continue searching from, or -1 when none is left.
     */
    protected int appendDateRangeClause(String sql, StringBuilder sb, List<String> valueList, int index, String fieldSystem, String fieldAttr) {
        // For CaptureDate:[2020-01-01 TO 2020-02-01], the text between the next [ and the next ]
        // is split into 2020-01-01, TO and 2020-02-01.
        index = sql.indexOf(fieldSystem, index);
        if (index != -1) {
            index += fieldSystem.length();
            int indexBegin = sql.indexOf("[", index);
            String date = sql.substring(indexBegin + 1, sql.indexOf("]", index));
            date = URLDecoder.decode(date);
            // Moves the search start forward by the range's length before the loop looks again.
            index += date.length();
            String[] tokens = date.split(" ");
            // Backslashes are stripped from the start date only.
            String firstDate = tokens[0].replaceAll("\\\\", "");
            String lastDate;
            try {
                // The middle token, normally TO, is not checked.
                lastDate = tokens[2];
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Only the start date is parsed, as yyyy-MM-dd in UTC, and the result is
                // discarded. On ParseException the range is logged and skipped, adding no clause
                // and no values.
                format.parse(firstDate);

                sb.append(fieldAttr).append(" >= ? AND ");
                valueList.add(firstDate + "%");

                sb.append(fieldAttr).append(" < ?");
                valueList.add(lastDate + "%");
            } catch (ParseException e) {
                Log.e("Search", "Incorrect date format");
            } catch (Exception e) {
                // A range without both ends can't be applied; the query is refused, not widened.
                throw new SearchException(CloudAPIException.ErrorCode.ERROR_INVALID_SEARCH_QUERY, "Invalid search query");
            }
        }
        // -1 when the field is absent, which ends appendDateRange's loop.
        return index;
    }

    protected void appendDateComparison(String sql, List<String> whereList, List<String> valueList, String fieldSystem, String fieldAttr) {
        // Any ] anywhere in the text sends every date field down the range path, even one written
        // with an operator.
        if (sql.indexOf("]") >= 0) {
            appendDateRange(sql, whereList, valueList, fieldSystem, fieldAttr);
        } else {
            StringBuilder sb = new StringBuilder();
            // On this path only the first occurrence of the field is read, and the operator must
            // follow the name directly.
            int index = sql.indexOf(fieldSystem);
            if (index != -1) {
                boolean operatorFound = false;
                int len = -1;
                // The two-character operators are tested before their one-character prefixes, so
                // >= is not read as > with a value starting at =.
                if (sql.indexOf(">=", index + fieldSystem.length()) == index + fieldSystem.length()) {
                    operatorFound = true;
                    len = 2;
                    sb.append(fieldAttr).append(" >= ?");
                } else if (sql.indexOf("<=", index + fieldSystem.length()) == index + fieldSystem.length()) {
                    operatorFound = true;
                    len = 2;
                    sb.append(fieldAttr).append(" <= ?");
                } else if (sql.indexOf("<", index + fieldSystem.length()) == index + fieldSystem.length()) {
                    operatorFound = true;
                    len = 1;
                    sb.append(fieldAttr).append(" < ?");
                } else if (sql.indexOf(">", index + fieldSystem.length()) == index + fieldSystem.length()) {
                    operatorFound = true;
                    len = 1;
                    sb.append(fieldAttr).append(" > ?");
                } else if (sql.indexOf("=", index + fieldSystem.length()) == index + fieldSystem.length() ||
                        sql.indexOf(":", index + fieldSystem.length()) == index + fieldSystem.length()) {
                    operatorFound = true;
                    len = 1;
                    sb.append(fieldAttr).append(" = ?");
                }

                if (operatorFound) {
                    // The value runs to the next space, or to the end when it is the last term.
                    int end = sql.indexOf(" ", index + fieldSystem.length() + len);
                    // For CaptureDate>=2020-01-01 name:x, the value is the text from after >= up
                    // to the space, 2020-01-01.
                    String dateValue = sql.substring(index + fieldSystem.length() + len, end == -1 ? sql.length() : end);
                    dateValue = URLDecoder.decode(dateValue);
                    // Stored dates are ISO text, so the value is compared as the text it is: a
                    // whole date before 1970 or after, or a part of one such as 2020-01.
                    valueList.add(dateValue);

                    String sub = sb.toString();
                    if (sub.length() > 0) {
                        whereList.add("(" + sub + ")");
                    }
                } else {
                    // No clause and no value are added, so the where list and value list stay in
                    // step.
                    Log.d("FullviewCache", "processDate : no operation found");
                }
            }
        }
    }

}

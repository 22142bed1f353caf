/*
 * Turns one decoded reply string into public fields: each '#'-separated "key%value" entry is
 * matched against fixed keys, and its value is stored as a String, int or long. A run of ten
 * entries starting at "idpr" becomes a QuestionRecord appended to records. parse never resets
 * earlier values, so one instance reused across replies mixes old and new data, and clear only
 * empties records. A malformed numeric value or a record cut short throws out of parse midway,
 * with the entries before it already applied.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields filled from a '#'-separated list of "key%value" entries. Keys that are not present keep
 * their earlier values.
 */
public final class BoardReply {
    /**
     * Set from "posj". Like every int field here, it stays 0 after construction until its key
     * appears.
     */
    public int playerPosition;
    public int rivalPosition;
    public int destinationPosition;
    public String rivalName;
    public int state;
    public int turn;
    /**
     * Taken from "ac" as raw text, unlike the numeric fields, so no number check is made.
     */
    public String accepted;
    public int hitsPlayer;
    public String playerPoints;
    public String rivalPoints;
    public int initialPosition;
    public int group;
    /**
     * Raw list that holds the QuestionRecord objects added by parse. It is created once in the
     * constructor and cleared in place by clear.
     */
    public List records;
    public int playerHits;
    public int rivalHits;
    public String opponentName;
    public long rivalId;
    public int turnDisplayId;
    public int cardDisplayId;
    public int cardMarkDisplay;
    public int cardIndex;
    public int cardMarkIndex;
    /**
     * Set from "ck", and stays null until that key is seen.
     */
    public String check;
    public int turnIndex;
    public int fails;
    public String gameState;
    public String pointTaken;
    public String pointWon;
    public String resultPlayer;
    public String resultRival;
    public String termination;
    /**
     * Holds 0 until the first parse, which resets it before reading any entry.
     */
    public int exitCode;
    public int categoryCount;
    /**
     * winnerId, rivalId, challengeId and irt are read with Long.valueOf, so values beyond int
     * range are accepted.
     */
    public long winnerId;
    public long challengeId;
    public long irt;
    /**
     * Only an entry "mnt%true" sets this. parse never sets it back to false, so it stays true for
     * the life of the instance.
     */
    public boolean maintenance;

    public BoardReply() {
        // Created here so parse can add records without a null check.
        records = new ArrayList();
        maintenance = false;
    }

    // Entries are "key%value" pairs separated by '#'; empty values become "0".
    public final void parse(String data) {
        // This keeps split("%")[1] present for an empty value followed by '#' or at the end. For
        // example, "ex%#t%2" becomes "ex%0#t%2", which gives exitCode 0 and turn 2.
        String dataString = data.replaceAll("%(#|$)", "%0$1");
        // String.split drops trailing empty strings, so a trailing '#' adds no empty entry: "a%1#"
        // gives just one part.
        String[] parts = dataString.split("#");
        // Stays -1 when the data has no "ex" entry.
        exitCode = -1;

        // Fields are not reset and records is not cleared, so a second call appends its records to
        // the first call's.
        for (int i = 0; i < parts.length; i++) {
            // Keys match exactly, so "ac" never catches "acj" or "acr". Unknown keys are ignored.
            // A non-numeric value under a numeric key throws NumberFormatException.
            if (parts[i].split("%")[0].equals("ck")) {
                // Only the text between the first and second '%' is kept, so "ck%a%b" gives "a". A
                // key with no '%' at all, such as "ck" alone, throws
                // ArrayIndexOutOfBoundsException here.
                check = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("ex")) {
                // "ex%-3" gives -3. A value outside int range throws NumberFormatException.
                exitCode = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("ncats")) {
                categoryCount = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("cad")) {
                // Kept as text. A '%' inside the value cuts it short, as it does for "ck".
                gameState = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("njr")) {
                rivalName = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("es")) {
                state = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("t")) {
                turn = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("posj")) {
                playerPosition = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("posr")) {
                rivalPosition = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("ptj")) {
                playerPoints = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("ptr")) {
                rivalPoints = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("posi")) {
                initialPosition = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("posd")) {
                destinationPosition = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idti")) {
                turnIndex = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idci")) {
                cardIndex = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idcmi")) {
                cardMarkIndex = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idtd")) {
                turnDisplayId = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idcd")) {
                cardDisplayId = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("idcmd")) {
                cardMarkDisplay = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("gan")) {
                winnerId = Long.valueOf(parts[i].split("%")[1]).longValue();
            } else if (parts[i].split("%")[0].equals("term")) {
                termination = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("resj")) {
                resultPlayer = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("resr")) {
                resultRival = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("fal")) {
                fails = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("ptq")) {
                pointTaken = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("ptg")) {
                pointWon = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("idj2")) {
                rivalId = Long.valueOf(parts[i].split("%")[1]).longValue();
            } else if (parts[i].split("%")[0].equals("idr")) {
                challengeId = Long.valueOf(parts[i].split("%")[1]).longValue();
            } else if (parts[i].split("%")[0].equals("irt")) {
                irt = Long.valueOf(parts[i].split("%")[1]).longValue();
            } else if (parts[i].split("%")[0].equals("aj")) {
                hitsPlayer = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("gr")) {
                group = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("acj")) {
                playerHits = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("acr")) {
                rivalHits = Integer.valueOf(parts[i].split("%")[1]).intValue();
            } else if (parts[i].split("%")[0].equals("ac")) {
                accepted = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("npp")) {
                opponentName = parts[i].split("%")[1];
            } else if (parts[i].split("%")[0].equals("idpr")) {
                // A record spans ten consecutive entries
                QuestionRecord record = new QuestionRecord(Long.valueOf(parts[i].split("%")[1]).longValue(), parts[i + 1].split("%")[1].toString(), parts[i + 2].split("%")[1].toString(), parts[i + 3].split("%")[1].toString(), parts[i + 4].split("%")[1].toString(), parts[i + 5].split("%")[1].toString(), parts[i + 6].split("%")[1].toString(), Integer.valueOf(parts[i + 7].split("%")[1]).intValue(), parts[i + 8].split("%")[1].toString(), Integer.valueOf(parts[i + 9].split("%")[1]).intValue());
                // If fewer than nine entries follow "idpr", building the record above throws
                // ArrayIndexOutOfBoundsException before this add, and the fields set earlier in
                // this call keep their new values.
                records.add(record);
                // Skips the nine entries already read into the record. Their keys are never
                // checked: values are taken by position, and the 8th and 10th must be integers.
                i += 9;
            } else if (parts[i].split("%")[0].equals("mnt") && parts[i].split("%")[1].equals("true")) {
                // "mnt%false", or "mnt" with an empty value (turned into "0"), matches nothing and
                // leaves maintenance unchanged.
                maintenance = true;
            }
        }
    }

    /**
     * Empties records. The parsed scalar fields keep their values.
     */
    public final void clear() {
        if (records.size() > 0 && records != null) {
            for (int i = 0; i < records.size(); i++) {
                records.set(i, null);
            }
        }
        // records stays the same list instance, so any other holder of that reference sees it
        // emptied too.
        records.clear();
    }
}

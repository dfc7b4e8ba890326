package com.weltario.kalinba.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;
import com.weltario.kalinba.db.ScoreDatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScoreManager {
    private static ScoreManager instance;
    private ScoreDatabaseHelper dbHelper;
    private Gson gson;
    private Context context;

    private ScoreManager(Context context) {
        this.context = context.getApplicationContext();
        this.dbHelper = new ScoreDatabaseHelper(this.context);
        this.gson = new Gson();
    }

    public static synchronized ScoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreManager(context);
        }
        return instance;
    }

    /**
     * 添加曲谱
     */
    public void addScore(Score score) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("", score.getId());
            values.put("name", score.getName());
            values.put("notes", gson.toJson(score.getNotes()));
            values.put("create_time", score.getCreateTime());
            values.put("update_time", score.getUpdateTime());
            db.insert("scores", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 删除曲谱
     */
    public void deleteScore(String scoreId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("scores", 
                    "", 
                    new String[]{scoreId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 获取所有曲谱
     */
    public List<Score> getAllScores() {
        List<Score> scores = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        Cursor cursor = null;
        try {
            cursor = db.query("scores", null, null, null, null, null, 
                    "update_time DESC");
            
            while (cursor.moveToNext()) {
                Score score = new Score();
                score.setId(cursor.getString(cursor.getColumnIndex("")));
                score.setName(cursor.getString(cursor.getColumnIndex("name")));
                
                String notesJson = cursor.getString(cursor.getColumnIndex("notes"));
                Type type = new TypeToken<List<ScoreNote>>(){}.getType();
                List<com.weltario.kalinba.bean.ScoreNote> notes = gson.fromJson(notesJson, type);
                if (notes == null) {
                    notes = new ArrayList<>();
                }
                score.setNotes(notes);
                
                score.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                score.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                scores.add(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        
        return scores;
    }

    /**
     * 根据ID获取曲谱
     */
    public Score getScoreById(String scoreId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Score score = null;
        
        try {
            cursor = db.query("scores", null, 
                    "", 
                    new String[]{scoreId}, null, null, null);
            
            if (cursor.moveToFirst()) {
                score = new Score();
                score.setId(cursor.getString(cursor.getColumnIndex("")));
                score.setName(cursor.getString(cursor.getColumnIndex("name")));
                
                String notesJson = cursor.getString(cursor.getColumnIndex("notes"));
                TypeToken<List<ScoreNote>> typeToken = new TypeToken<List<ScoreNote>>(){};
                List<ScoreNote> notes = gson.fromJson(notesJson, typeToken.getType());
                if (notes == null) {
                    notes = new ArrayList<>();
                }
                score.setNotes(notes);
                
                score.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                score.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            score = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        
        return score;
    }

    /**
     * 检查是否有已保存的曲谱
     */
    public boolean hasScores() {
        List<Score> scores = getAllScores();
        return scores != null && scores.size() > 0;
    }
    
    /**
     * 导出曲谱为MIDI文件
     * @param score 要导出的曲谱
     * @return 保存的文件路径
     * @throws IOException 如果文件写入失败
     */
    public String exportToMidi(Score score) throws IOException {
        File cacheDir = new File(context.getExternalFilesDir(null), "Kalimba");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return ScoreToMidi.saveToMidiFile(score, cacheDir.getAbsolutePath());
    }

    /**
     * 更新曲谱
     */
    public void updateScore(Score score) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", score.getName());
            values.put("notes", gson.toJson(score.getNotes()));
            values.put("update_time", score.getUpdateTime());
            db.update("scores", values, 
                    "", 
                    new String[]{score.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 将曲谱转换为MIDI字节数组
     * @param score 要导出的曲谱
     * @return MIDI字节数组
     * @throws IOException 如果写入失败
     */
    public byte[] exportToMidiBytes(Score score) throws IOException {
        return ScoreToMidi.convertToMidiBytes(score);
    }
}

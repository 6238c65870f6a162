/*
 * Generates the static font from font.ttf at size 35 in black, and disposes of the generator once
 * the font exists. getFontCharacters supplies the glyph list: a fixed string of common characters
 * plus every character in the values of Language's declared fields, read by reflection. The
 * characters are deduplicated by using them as map keys.
 */
package com.briladex.chicken2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.briladex.misc.Language;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds a single black 35px bitmap font that holds only the characters collected in getFontCharacters.
 */
public class MyFreeType {

    public static BitmapFont font = null;

    public static void load() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 35;
        // Only characters in this string get glyphs, so text using any other character cannot be
        // shown by this font.
        parameter.characters = getFontCharacters();// 生成字库
        font = generator.generateFont(parameter);
        font.setColor(0.0f, 0.0f, 0.0f, 1.0f);// 字体颜色
        generator.dispose();
    }

    public static String getFontCharacters() {
        // Keys remove duplicates. Hashtable iteration order is unspecified, which does not matter
        // for a glyph set.
        Map<String, String> map = new Hashtable<String, String>();// 作用：用来放置字生成器需要的字符，去除重复
        String commonCharacters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,./\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?:\ufffd\ufffd-=+*\u5c0f\u9ec4\u9e21\u5f15\u64ce\u8f6e\u80ce\u60ac\u6302\u65b0\u6e38\u620f\u5373\u5c06\u5f00\u59cb";// 一些常用常见符号字母数字
        int i = 0;
        while (i < commonCharacters.length()) {
            String indexString = (commonCharacters.substring(i, i + 1));
            map.put(indexString, indexString);// 放入对应的键值对
            i++;
        }
        Field[] fields = null;// 定义一个类类型字段，用来存放反射获取到的参数
        try {
            fields = Language.class.getDeclaredFields();
            // An instance lets get read instance fields. A null field value throws at toString,
            // which the catch absorbs; fields after it are skipped, but the characters already
            // collected are kept.
            Language l=new Language();
            for (i=0; i<fields.length; i++) {
                // Newlines are removed because they are not glyphs.
                String content = fields[i].get(l).toString().replace("\n", "");
                for (int j = 0; j < content.length(); j++) {
                    String indexString = content.substring(j, j+1);
                    map.put(indexString, indexString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb=new StringBuilder();
        Iterator<String> iterator = map.keySet().iterator();///迭代器，遍历从上面装进来的内容
        while (iterator.hasNext()) {
            String next = iterator.next();
            sb.append(next);// 就是到时候要显示的字库内容
        }
        System.out.println(sb.toString());
        return sb.toString();

    }

}

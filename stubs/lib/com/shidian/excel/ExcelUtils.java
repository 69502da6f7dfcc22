// Stand-in for com.shidian.excel.ExcelUtils: writes a header row and string rows to an .xls file with jxl.
package com.shidian.excel;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelUtils {
    public static void initExcel(String fileName, String[] colNames) {
        try {
            WritableWorkbook wb = Workbook.createWorkbook(new File(fileName));
            WritableSheet sheet = wb.createSheet("Sheet1", 0);
            for (int i = 0; i < colNames.length; i++) sheet.addCell(new Label(i, 0, colNames[i]));
            wb.write();
            wb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void writeObjListToExcel(List<T> objList, String fileName, Context c) {
        if (objList == null || objList.isEmpty()) return;
        try {
            File f = new File(fileName);
            Workbook old = Workbook.getWorkbook(f);
            WritableWorkbook wb = Workbook.createWorkbook(f, old);
            WritableSheet sheet = wb.getSheet(0);
            for (int j = 0; j < objList.size(); j++) {
                List<?> row = (List<?>) objList.get(j);
                for (int i = 0; i < row.size(); i++) sheet.addCell(new Label(i, j + 1, String.valueOf(row.get(i))));
            }
            wb.write();
            wb.close();
            old.close();
            Toast.makeText(c, "导出成功: " + fileName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

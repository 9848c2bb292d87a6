-- The sample database that src/main/assets/garrerex.7z packs (as oyxdb.sqlite): tables and columns as
-- DatabaseHelper reads them. Remake the archive with:
--   sqlite3 /tmp/oyxdb.sqlite < src/main/assets/garrerex.sql && 7z a -mx=9 src/main/assets/garrerex.7z /tmp/oyxdb.sqlite
CREATE TABLE LanrotiaWork (ID INTEGER PRIMARY KEY, Name TEXT, Version TEXT, Vip TEXT, HDAlbum TEXT, HdAlbumCategory TEXT,
  OtherVersions TEXT, Type INTEGER, Font INTEGER, HandWriter TEXT, ArticalWriter TEXT, Dynasty TEXT, WriteTime TEXT,
  MomumentTime TEXT, Text TEXT, ArticalText TEXT, Folder TEXT, FileCounter TEXT, FileSize INTEGER, Authenticity INTEGER,
  LastUpdate TEXT);
CREATE TABLE LanrotiaItem (ID INTEGER PRIMARY KEY, Path TEXT, FileName TEXT, Album TEXT, AlbumVersion TEXT, AlbumFolder TEXT,
  IsSingle TEXT, WrittenChar TEXT, HanTChar TEXT, HanSChar TEXT, ImageName TEXT, ImageText TEXT, ImageOrderIndex TEXT,
  Variants TEXT, SglType TEXT, Manual TEXT, Pronunciation TEXT, Radical TEXT, Structure TEXT, StrokeCount TEXT,
  Components TEXT, RoughComponents TEXT, BasicStrokes TEXT, UploadDate TEXT, LastUpdate TEXT);
CREATE TABLE ChineseCharacter (ID INTEGER PRIMARY KEY, Character TEXT, STChar TEXT, Pronunciation TEXT, Radical TEXT,
  Structure TEXT, Meaning TEXT, Variants TEXT, StrokeCount INTEGER, CsvComponents TEXT, Components TEXT, BasicStrokes TEXT,
  CsvBasicStrokes TEXT, LastUpdate TEXT);

-- Type: 1 碑, 2 帖; Font: 5 楷书, 6 行书; Authenticity: 1 acknowledged, 3 fake. HandWriter 欧阳询 = a primary work.
INSERT INTO LanrotiaWork VALUES
 (1, '九成宫醴泉铭', '宋拓本', '0', '0', '', '', 1, 5, '欧阳询', '魏徵', '唐', '贞观六年', '贞观六年', '九成宫醴泉铭', '', 'jcg', '4', 40960, 1, ''),
 (2, '化度寺碑', '敦煌本', '1', '0', '', '', 1, 5, '欧阳询', '李百药', '唐', '贞观五年', '贞观五年', '化度寺碑', '', 'hds', '2', 20480, 1, ''),
 (3, '九成宫醴泉铭高清', '李祺本', '0', '1', '碑刻', '', 1, 5, '欧阳询', '魏徵', '唐', '贞观六年', '贞观六年', '', '', 'hd_jcg', '2', 20480, 1, ''),
 (4, '兰亭序', '神龙本', '0', '0', '', '', 2, 6, '王羲之', '王羲之', '晋', '永和九年', '', '兰亭序', '', 'ltx', '2', 20480, 1, ''),
 (5, '千字文', '托名本', '0', '0', '', '', 2, 6, '欧阳询(托名)', '周兴嗣', '唐', '', '', '千字文', '', 'qzw', '1', 10240, 3, '');

-- Singles (IsSingle 1) name the page image (ImageName) they were cut from; pages (IsSingle 0) are the album pages.
INSERT INTO LanrotiaItem VALUES
 (101, 'images/jcg/jcg_p1.png', 'jcg_p1.png', '九成宫醴泉铭', '宋拓本', 'jcg', '0', '0', '0', '0', 'jcg_p1.png', '九成宫醴泉铭', '1', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (102, 'images/jcg/jcg_p2.png', 'jcg_p2.png', '九成宫醴泉铭', '宋拓本', 'jcg', '0', '0', '0', '0', 'jcg_p2.png', '永和', '2', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (103, 'images/jcg/jcg_s1.png', 'jcg_s1.png', '九成宫醴泉铭', '宋拓本', 'jcg', '1', '永', '永', '永', 'jcg_p2.png', '', '2', '', '0', '0', 'yong', '水', '单一', '5', '丶,㇆,水', '丶,水', '[㇔][㇆][㇚][㇀][㇒][㇏]', '', ''),
 (104, 'images/jcg/jcg_s2.png', 'jcg_s2.png', '九成宫醴泉铭', '宋拓本', 'jcg', '1', '和', '和', '和', 'jcg_p2.png', '', '2', '', '0', '0', 'he', '口', '左右', '8', '禾,口', '禾,口', '[㇒][㇐][㇑][㇒][㇔][㇑][㇕][㇐]', '', ''),
 (105, 'images/jcg/jcg_s3.png', 'jcg_s3.png', '九成宫醴泉铭', '宋拓本', 'jcg', '1', '九', '九', '九', 'jcg_p1.png', '', '1', '', '0', '0', 'jiu', '乙', '单一', '2', '丿,乙', '丿,乙', '[㇒][㇈]', '', ''),
 (106, 'images/jcg/jcg_s4.png', 'jcg_s4.png', '九成宫醴泉铭', '宋拓本', 'jcg', '1', '書', '書', '书', 'jcg_p1.png', '', '1', '', '0', '0', 'shu', '曰', '上下', '10', '聿,曰', '聿,日', '[㇕][㇐][㇐][㇐][㇑][㇑][㇕][㇐][㇐][㇐]', '', ''),
 (201, 'images/hds/hds_p1.png', 'hds_p1.png', '化度寺碑', '敦煌本', 'hds', '0', '0', '0', '0', 'hds_p1.png', '永年', '1', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (202, 'images/hds/hds_s1.png', 'hds_s1.png', '化度寺碑', '敦煌本', 'hds', '1', '永', '永', '永', 'hds_p1.png', '', '1', '', '0', '0', 'yong', '水', '单一', '5', '丶,㇆,水', '丶,水', '[㇔][㇆][㇚][㇀][㇒][㇏]', '', ''),
 (203, 'images/hds/hds_s2.png', 'hds_s2.png', '化度寺碑', '敦煌本', 'hds', '1', '年', '年', '年', 'hds_p1.png', '', '1', '', '0', '0', 'nian', '干', '单一', '6', '𠂉,干', '𠂉,干', '[㇒][㇐][㇐][㇑][㇐][㇑]', '', ''),
 (301, 'images/hd_jcg/hd_jcg_p1.png', 'hd_jcg_p1.png', '九成宫醴泉铭高清', '李祺本', 'hd_jcg', '0', '0', '0', '0', 'hd_jcg_p1.png', '九成宫', '1', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (302, 'images/hd_jcg/hd_jcg_p2.png', 'hd_jcg_p2.png', '九成宫醴泉铭高清', '李祺本', 'hd_jcg', '0', '0', '0', '0', 'hd_jcg_p2.png', '醴泉铭', '2', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (401, 'images/ltx/ltx_p1.png', 'ltx_p1.png', '兰亭序', '神龙本', 'ltx', '0', '0', '0', '0', 'ltx_p1.png', '永和九年', '1', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (402, 'images/ltx/ltx_s1.png', 'ltx_s1.png', '兰亭序', '神龙本', 'ltx', '1', '永', '永', '永', 'ltx_p1.png', '', '1', '', '0', '0', 'yong', '水', '单一', '5', '丶,㇆,水', '丶,水', '[㇔][㇆][㇚][㇀][㇒][㇏]', '', ''),
 (403, 'images/ltx/ltx_s2.png', 'ltx_s2.png', '兰亭序', '神龙本', 'ltx', '1', '年', '年', '年', 'ltx_p1.png', '', '1', '', '0', '0', 'nian', '干', '单一', '6', '𠂉,干', '𠂉,干', '[㇒][㇐][㇐][㇑][㇐][㇑]', '', ''),
 (404, 'images/ltx/ltx_s3.png', 'ltx_s3.png', '兰亭序', '神龙本', 'ltx', '1', '暮', '暮', '暮', 'ltx_p1.png', '', '1', '', '0', '0', 'mu', '日', '上下', '14', '莫,日', '艹,日,大', '[㇐][㇑][㇑][㇑][㇕][㇐][㇐][㇐][㇒][㇏][㇑][㇕][㇐][㇐]', '', ''),
 (501, 'images/qzw/qzw_p1.png', 'qzw_p1.png', '千字文', '托名本', 'qzw', '0', '0', '0', '0', 'qzw_p1.png', '天地', '1', '', '', '0', '', '', '', '', '', '', '', '', ''),
 (502, 'images/qzw/qzw_s1.png', 'qzw_s1.png', '千字文', '托名本', 'qzw', '1', '天', '天', '天', 'qzw_p1.png', '', '1', '', '0', '0', 'tian', '大', '单一', '4', '一,大', '一,大', '[㇐][㇐][㇒][㇏]', '', '');

INSERT INTO ChineseCharacter VALUES
 (1, '永', '永', 'yong', '水', '单一', '长久', '', 5, '丶,㇆,水', '丶㇆水', '㇔㇆㇚㇀㇒㇏', '㇔,㇆,㇚,㇀,㇒,㇏', ''),
 (2, '和', '和', 'he', '口', '左右', '和睦', '', 8, '禾,口', '禾口', '㇒㇐㇑㇒㇔㇑㇕㇐', '㇒,㇐,㇑,㇒,㇔,㇑,㇕,㇐', ''),
 (3, '九', '九', 'jiu', '乙', '单一', '数目', '', 2, '丿,乙', '丿乙', '㇒㇈', '㇒,㇈', ''),
 (4, '年', '年', 'nian', '干', '单一', '岁', '', 6, '𠂉,干', '𠂉干', '㇒㇐㇐㇑㇐㇑', '㇒,㇐,㇐,㇑,㇐,㇑', ''),
 (5, '书', '書', 'shu', '乙', '单一', '书写', '', 4, '书', '书', '㇆㇕㇑㇔', '㇆,㇕,㇑,㇔', ''),
 (6, '書', '书', 'shu', '曰', '上下', '书写', '', 10, '聿,曰', '聿曰', '㇕㇐㇐㇐㇑㇑㇕㇐㇐㇐', '㇕,㇐,㇐,㇐,㇑,㇑,㇕,㇐,㇐,㇐', ''),
 (7, '暮', '暮', 'mu', '日', '上下', '傍晚', '', 14, '莫,日', '莫日', '', '', ''),
 (8, '天', '天', 'tian', '大', '单一', '天空', '', 4, '一,大', '一大', '㇐㇐㇒㇏', '㇐,㇐,㇒,㇏', ''),
 (9, '泳', '泳', 'yong', '水', '左右', '游泳', '', 8, '氵,永', '氵永', '', '', '');

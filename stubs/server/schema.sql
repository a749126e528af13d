-- Stand-in for the app's server database (H2 in MySQL mode)
CREATE TABLE xp_users (
  id INT AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(64) NOT NULL,
  phone VARCHAR(32) NOT NULL,
  invite_code VARCHAR(32) NOT NULL,
  myboss VARCHAR(32) NOT NULL,
  status VARCHAR(16) NOT NULL,
  hack VARCHAR(16) DEFAULT '0',
  verify_code VARCHAR(8) DEFAULT ''
);
CREATE TABLE xp_services (
  serv_id INT PRIMARY KEY,
  name VARCHAR(64), display_name VARCHAR(64),
  android_url VARCHAR(255), apple_url VARCHAR(255),
  btn1 VARCHAR(255), btn2 VARCHAR(255), banner_url VARCHAR(255), btn_icon_url VARCHAR(255)
);
CREATE TABLE xp_users_services (
  id INT AUTO_INCREMENT PRIMARY KEY,
  ownerid VARCHAR(32), invite_code VARCHAR(32),
  username VARCHAR(64), password VARCHAR(64), status VARCHAR(16)
);
CREATE TABLE xp_banks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  boss VARCHAR(32), bank_name VARCHAR(64), acc_name VARCHAR(64), acc_no VARCHAR(64),
  status VARCHAR(16), ingame VARCHAR(8), inwinstar VARCHAR(8), remark VARCHAR(16)
);
CREATE TABLE xp_transactions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  userid VARCHAR(32), boss VARCHAR(32), type VARCHAR(16), serv_id VARCHAR(32), serv_name VARCHAR(64),
  amount VARCHAR(32), bonus VARCHAR(64), acc_name VARCHAR(64), bank_name VARCHAR(64), acc_no VARCHAR(64),
  proved CLOB, status VARCHAR(16), create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE xp_wallet (
  id INT AUTO_INCREMENT PRIMARY KEY,
  userid VARCHAR(32) UNIQUE, username VARCHAR(64), myboss VARCHAR(32), balance DECIMAL(12, 2) DEFAULT 0
);

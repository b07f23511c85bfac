// The library's native readers, reached from Java through JNI and from JS through JSI.
#include <jni.h>
#include <jsi/jsi.h>
#include <opencv2/opencv.hpp>

using namespace cv;
using namespace facebook;

// The app's files directory, kept by nativeInstall: relative paths are taken inside it.
static std::string filesDir;

static std::string resolve(const std::string &path) {
  return path.empty() || path[0] == '/' || filesDir.empty() ? path : filesDir + "/" + path;
}

static std::string getQr(const std::string &imagePath) {
  Mat image = imread(resolve(imagePath));
  return image.empty() ? "" : QRCodeDetector().detectAndDecode(image);
}

// Natives always return a string: any failure reads as "".
template <typename F> static std::string safely(F read) {
  try {
    return read();
  } catch (...) {
    return "";
  }
}

static std::string str(JNIEnv *env, jstring s) {
  if (!s) return "";
  const char *chars = env->GetStringUTFChars(s, nullptr);
  std::string result(chars);
  env->ReleaseStringUTFChars(s, chars);
  return result;
}

static std::string arg(jsi::Runtime &rt, const jsi::Value *args, size_t count, size_t i) {
  return i < count && args[i].isString() ? args[i].getString(rt).utf8(rt) : "";
}

extern "C" {

JNIEXPORT jstring JNICALL Java_com_dalletor_DalleTorModule_nativeGetQr(JNIEnv *env, jclass, jstring imagePath) {
  return env->NewStringUTF(safely([&] { return getQr(str(env, imagePath)); }).c_str());
}

JNIEXPORT void JNICALL Java_com_dalletor_DalleTorModule_nativeInstall(JNIEnv *env, jobject, jlong jsi, jstring path) {
  filesDir = str(env, path);
  jsi::Runtime &rt = *reinterpret_cast<jsi::Runtime *>(jsi);
  auto define = [&rt](const char *name, std::string (*read)(const std::string &, const std::string &)) {
    rt.global().setProperty(rt, name, jsi::Function::createFromHostFunction(rt, jsi::PropNameID::forAscii(rt, name), 2,
        [read](jsi::Runtime &rt, const jsi::Value &, const jsi::Value *args, size_t count) -> jsi::Value {
          return jsi::String::createFromUtf8(rt, safely([&] { return read(arg(rt, args, count, 0), arg(rt, args, count, 1)); }));
        }));
  };
  define("getQr", [](const std::string &imagePath, const std::string &) { return getQr(imagePath); });
}
}
